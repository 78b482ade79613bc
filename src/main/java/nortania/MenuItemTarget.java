/*
 * Adapts an SWT menu item to the mnemonic target contract. Its text can be parsed into words and
 * replaced by a display string carrying the chosen key.
 */
package nortania;

import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

final class MenuItemTarget extends MnemonicTarget {
    @NotNull
    private MenuItem menuItem;

    MenuItemTarget(final MenuItem menuItem) {
        super();
        this.menuItem = menuItem;
    }

    @Override
    @NotNull
    protected final String getText() {
        // A null from the menu item's getText becomes an IllegalStateException instead of reaching
        // the parser.
        final String text = this.menuItem.getText();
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
            this.menuItem.setText(text);
        }
    }
}
