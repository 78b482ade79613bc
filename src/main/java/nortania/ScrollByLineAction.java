/*
 * Binds MOD1 with two key codes to scroll the view up or down by one line, changing only the top
 * pixel, so the caret and the selection stay put; it also runs on read-only views.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

final class ScrollByLineAction extends TextAction {
    private final int direction;
    
    public static void register(@NotNull QStyledText editor) {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Direction -1 scrolls up a line and +1 scrolls down a line.
        editor.setLineAction(SWT.MOD1 | 0x1000001, new ScrollByLineAction(-1));
        editor.setLineAction(SWT.MOD1 | 0x1000002, new ScrollByLineAction(1));
    }

    private ScrollByLineAction(int direction) {
        this.direction = direction;
    }

    @Override
    protected final boolean requiresEditable() {
        return false;
    }

    @Override
    void applyTo(StyledText view) {
        // Gets the line height
        int lineHeight = view.getLineHeight();
        // Scrolls by the required amount
        int scrollDirection = this.direction * lineHeight;
        // The step is one line height in pixels: with a height of 16 and direction -1, a top pixel
        // of 48 becomes 32.
        view.setTopPixel(view.getTopPixel() + scrollDirection);
    }
}
