/*
 * Flat SWT button that shows a chosen RGB color as a small swatch image beside its text. The color
 * starts as black, and setColor redraws the swatch only when the value differs.
 * ColorButtonListener opens a color dialog on selection and frees the current swatch when the
 * button is disposed.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public class ColorButton {
    final Button button;
    com.miratra.sync.gui.Rgb color;

    public final Control getControl() {
        return this.button;
    }

    public ColorButton(@NotNull String text, @NotNull Composite parent) {
        super();
        this.color = com.miratra.sync.gui.Rgb.BLACK;
        this.button = new Button(parent, SWT.FLAT);
        this.button.setText(text);
        this.updateSwatch();
        ColorButtonListener listener = new ColorButtonListener(this);
        this.button.addListener(SWT.Selection, listener);
        this.button.addListener(SWT.Dispose, listener);
    }

    public final com.miratra.sync.gui.Rgb getColor() {
        return this.color;
    }

    public final void setColor(com.miratra.sync.gui.Rgb color) {
        if (!CompareUtils.nullSafeEquals(color, this.color)) {
            this.color = color;
            this.updateSwatch();
        }

    }

    public final void setEnabled(boolean enabled) {
        this.button.setEnabled(enabled);
    }

    /**
     * Draws a 16 by 16 image in which the color fills the 14 by 14 interior from pixel 1 to 14 and
     * a black outline covers pixels 0 to 15. The temporary SWT Color and the GC are disposed in
     * finally blocks. The old image is disposed only after the new one is set, so the button never
     * holds a disposed image.
     */
    private void updateSwatch() {
        Image oldImage = this.button.getImage();
        Display display = this.button.getDisplay();
        Image swatch = new Image(display, 16, 16);
        GC gc = new GC(swatch);

        try {
            Color swtColor = this.color.toSwtColor(display);

            try {
                gc.setBackground(swtColor);
                gc.fillRectangle(1, 1, 14, 14);
                gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
                gc.drawRectangle(0, 0, 15, 15);
            } finally {
                swtColor.dispose();
            }
        } finally {
            gc.dispose();
        }

        this.button.setImage(swatch);
        disposeImage(oldImage);
    }

    static void disposeImage(Image image) {
        if (image != null) {
            image.dispose();
        }

    }
}
