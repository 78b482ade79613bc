/*
 * Paint listener that lets the canvas paint its own content first and then draws one-pixel border
 * lines over it in the scheme's widget shadow color, as chosen by the canvas's two border flags.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class BorderPaintListener implements Listener
{
    private BorderedCanvas canvas;
    private ColorScheme    background;

    BorderPaintListener(final BorderedCanvas borderedCanvas, final ColorScheme scheme)
    {
        this.canvas = borderedCanvas;
        this.background = scheme;
    }

    @Override
    public final void handleEvent(final Event event)
    {
        this.canvas.onPaint(event);
        event.gc.setBackground(this.background.getWidgetShadowColor());
        final Control control = (Control)event.widget;
        final Point size = control.getSize();
        final GridData layoutData;
        // The bottom line is drawn only when the layout height hint equals the control's current
        // height; for a 200x30 control it fills the rectangle (0, 29, 200, 1). The GridData cast
        // runs only when bottomBorder is set, so such canvases need GridData layout data.
        if (this.canvas.bottomBorder && (layoutData = (GridData)control.getLayoutData()).heightHint == size.y)
        {
            event.gc.fillRectangle(0, size.y - 1, size.x, 1);
        }
        if (this.canvas.leftBorder)
        {
            event.gc.fillRectangle(0, 0, 1, size.y);
        }
    }
}
