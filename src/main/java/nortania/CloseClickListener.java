/*
 * Logs the click and passes the popup's publisher context to the displayed notification's accept
 * method when a mouse button is released over the close label.
 */
package nortania;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class CloseClickListener extends MouseAdapter {

    private Command notification;
    private NotificationPopup popup;

    CloseClickListener(final NotificationPopup popup, final Command notification) {
        this.popup = popup;
        this.notification = notification;
    }

    public final void mouseUp(final MouseEvent mouseEvent) {
        NotificationManager.LOG.info("Close button clicked " + this.notification);
        this.notification.accept(this.popup.context);
    }

}
