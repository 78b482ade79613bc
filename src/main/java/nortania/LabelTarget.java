/*
 * Lets the mnemonic code read and rewrite the text of an SWT label, so labels can get access keys
 * the same way as buttons and menu items.
 */
package nortania;

import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

final class LabelTarget extends MnemonicTarget {
    @NotNull
    private Label label;

    LabelTarget(final Label label) {
        super();
        this.label = label;
    }

    @Override
    @NotNull
    protected final String getText() {
        final String text = this.label.getText();
        if (text == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return text;
        }
    }

    @Override
    protected final void setText(@NotNull final String text) {
        // Null is refused here before it can reach the label's setText.
        if (text == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.label.setText(text);
        }
    }
}
