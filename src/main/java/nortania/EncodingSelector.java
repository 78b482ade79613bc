package nortania;

import org.eclipse.swt.widgets.Composite;

/**
 * Wraps an encoding combo and maps between its charset name and FileEncoding.
 */
public final class EncodingSelector {

    private final EncodingCombo encodings = new EncodingCombo();

    public final Composite createEditor(ItemList menu, Composite parent) {
        return encodings.create(menu, parent);
    }

    /**
     * A combo with no charset name selected stands for the default encoding, never null.
     */
    public final FileEncoding getEncoding() {
        final String charset = encodings.getEncodingName();
        if (charset != null) {
            return FileEncoding.of(charset);
        }
        return FileEncoding.ofDefault();
    }

    /**
     * A null encoding clears the combo's selection, which getEncoding later reads back as the
     * default.
     */
    public final void setEncoding(FileEncoding encoding) {
        String charset = null;
        if (encoding != null) {
            charset = encoding.getEncoding();
        }
        encodings.setEncodingName(charset);
    }

    public final void setFormatting(MnemonicAssigner layout) {
        encodings.applyLayout(layout);
    }

}
