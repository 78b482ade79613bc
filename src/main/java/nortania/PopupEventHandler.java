/*
 * Serves the popup shell's wheel and dispose events. Wheel steps are throttled before calling
 * navigate. On dispose, it removes the parent shell's Move and Resize relocation listeners and
 * marks every notification still held by the popup as read.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Handles mouse wheel navigation in the popup and cleans up when the
 * popup is disposed.
 */
final class PopupEventHandler implements Listener {

    /**
     * Time of the last accepted wheel event; later events within 100 ms are dropped, so events at
     * 0, 50 and 120 ms navigate only at 0 and 120.
     */
    private long lastEventTime;
    private Shell shell;
    private Listener refresher;
    private NotificationPublisher context;
    private NotificationPopup popup;

    PopupEventHandler(NotificationPopup popup, Shell shell, Listener refresher, NotificationPublisher context) {
        this.popup = popup;
        this.shell = shell;
        this.refresher = refresher;
        this.context = context;
    }

    /**
     * Handles MouseWheel and Dispose events for this popup window.
     */
    public final void handleEvent(final Event event) {
        if (event.type == SWT.MouseWheel) {
            final long currentTimeMillis;
            if ((currentTimeMillis = System.currentTimeMillis()) - this.lastEventTime < 100L) {
                return;
            }
            this.lastEventTime = currentTimeMillis;
            // The sign of count picks the direction, and navigate moves one step whatever its
            // magnitude.
            this.popup.navigate(event.count);
        } else if (event.type == SWT.Dispose) {
            this.shell.removeListener(SWT.Move, this.refresher);
            this.shell.removeListener(SWT.Resize, this.refresher);
            final NotificationRegistry asRegistry = this.context.asRegistry();
            for (final Command command : (List<Command>) this.popup.notifications) {
                asRegistry.markRead(command);
            }
        }
    }
}
