/*
 * On every Paint event, outlines the borderless popup's client area with one pixel. Width and
 * height are reduced by one because drawRectangle covers width+1 by height+1 pixels.
 */
package nortania;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PopupBorderPainter implements Listener {

    private NotificationPopup popup;

    PopupBorderPainter(NotificationPopup popup) {
        this.popup = popup;
    }

    public final void handleEvent(final Event event) {
        final Rectangle clientArea = this.popup.popupShell.getClientArea();
        final Rectangle rectangle = clientArea;
        --clientArea.width;
        rectangle.height--;
        event.gc.drawRectangle(rectangle);
    }

}
