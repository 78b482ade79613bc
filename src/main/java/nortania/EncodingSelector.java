/*
 * Converts between the charset name held by an EncodingPanel and EncodingSpec values. A null
 * charset from the panel becomes EncodingSpec.ofDefault(), and a null spec passed in sets a null
 * charset on the panel.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;

/**
 * Wraps an encoding combo and maps between its charset name and EncodingSpec.
 */
public final class EncodingSelector {

    private final EncodingPanel encodings = new EncodingPanel();

    public final Composite createEditor(ItemList menu, Composite parent) {
        return encodings.createControl(menu, parent);
    }

    /**
     * Round trip: setEncoding(null) followed by getEncoding() yields the default spec, never null.
     */
    public final EncodingSpec getEncoding() {
        final String charset = encodings.getEncoding();
        if (charset != null) {
            return EncodingSpec.of(charset);
        }
        return EncodingSpec.ofDefault();
    }

    public final void setEncoding(EncodingSpec encoding) {
        String charset = null;
        if (encoding != null) {
            charset = encoding.getEncoding();
        }
        encodings.setEncoding(charset);
    }

    public final void setFormatting(MnemonicAssigner layout) {
        encodings.addChangeListener(layout);
    }

}
