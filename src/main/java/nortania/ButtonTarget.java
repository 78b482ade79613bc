/*
 * Adapts an SWT button to the mnemonic target contract. Its label text can be read for word
 * parsing and written back once a key is chosen.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

final class ButtonTarget extends MnemonicTarget {
    @NotNull
    private Button button;

    ButtonTarget(final Button button) {
        super();
        this.button = button;
    }

    @Override
    @NotNull
    protected final String getText() {
        // A null from the button's getText becomes an IllegalStateException, so the word parser
        // never receives null.
        final String text = this.button.getText();
        if (text == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return text;
        }
    }

    @Override
    protected final void setText(@NotNull final String text) {
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.button.setText(text);
        }
    }
}
