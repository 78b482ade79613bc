/*
 * Wraps an SWT Text widget, forwarding text, caret and selection calls to it. It also builds a
 * caret rectangle in the widget's coordinates.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

public class TextWidgetAdapter {
    @NotNull private final Text text;

    @NotNull public Control getControl() {
        return this.text;
    }

    public String getText() {
        return this.text.getText();
    }

    public void setText(String text) {
        this.text.setText(text);
    }

    public int getCaretPosition() {
        return this.text.getCaretPosition();
    }

    @NotNull
    public Rectangle getCaretBounds() {
        Point location = this.text.getCaretLocation();
        // The caret location is shifted by the client-area origin plus 3 pixels down. The
        // rectangle is 1 pixel wide and one line tall, so a caret at (10,0) with origin (2,2)
        // gives (12,5,1,lineHeight).
        return new Rectangle(location.x + this.text.getClientArea().x, location.y + this.text.getClientArea().y + 3, 1, this.text.getLineHeight());
    }

    public void setSelection(int start, int end) {
        this.text.setSelection(start, end);
    }

    public TextWidgetAdapter(@NotNull Text text) {
        this.text = text;
    }
}
