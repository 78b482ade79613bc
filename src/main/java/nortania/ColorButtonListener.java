/*
 * Single SWT listener registered for both Selection and Dispose on a ColorButton's widget.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ColorButtonListener implements Listener {
    private ColorButton owner;

    ColorButtonListener(ColorButton owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleEvent(Event event) {
        // Selection opens the dialog; Dispose frees the swatch when the button is disposed.
        if (event.type == SWT.Selection) {
            // The dialog starts from the current color and uses the button text as its title.
            ColorDialog dialog = new ColorDialog(this.owner.button.getShell());
            dialog.setRGB(this.owner.color.toRgb());
            dialog.setText(this.owner.button.getText());
            RGB rgb;
            // A null result means the dialog was cancelled, so the current color is kept.
            if ((rgb = dialog.open()) == null) {
                return;
            }

            // Going through setColor means that picking the same color creates no new swatch
            // image.
            this.owner.setColor(new com.miratra.sync.gui.Rgb(rgb.red, rgb.green, rgb.blue));
        } else if (event.type == SWT.Dispose) {
            ColorButton.disposeImage(this.owner.button.getImage());
        }
    }
}
