/*
 * Opens the automatic popup once conditions hold, rescheduling itself until the anchor's shell is
 * visible and has no child shells. It then needs ten runs 100 ms apart before creating the
 * NotificationPopup. It stops without showing anything if the shell is disposed, the anchor is
 * hidden, or a popup already exists.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.SwtUi;

final class PopupShowRetry implements Runnable {

    private int retryCount;
    private Shell shell;
    private Control control;
    private List notifications;
    private NotificationUpdater updater;

    PopupShowRetry(final NotificationUpdater updater, final Shell shell, final Control control, final List notifications) {
        this.updater = updater;
        this.shell = shell;
        this.control = control;
        this.notifications = notifications;
    }

    public final void run() {
        if (this.shell.isDisposed()) {
            return;
        }
        if (!this.shell.isVisible()) {
            NotificationManager2.LOG.debug("shell not (yet) visible, try again later");
            // Resetting makes the count start over; a dialog that appears at pass 7 means ten
            // fresh passes after it closes.
            this.retryCount = 0;
            SwtUi.runAfter(500, this);
            return;
        }
        if (!this.control.isVisible()) {
            return;
        }
        if (this.updater.manager.popup != null) {
            return;
        }
        // getShells returns child shells such as open dialogs, and the popup waits until none
        // remain.
        if (this.shell.getShells().length > 0) {
            NotificationManager2.LOG.debug("there are dialogs, try again later");
            this.retryCount = 0;
            SwtUi.runAfter(500, this);
            return;
        }
        // Passes 1 to 9 only reschedule, so the tenth consecutive clear pass, about 900 ms after
        // the first, creates the popup.
        ++this.retryCount;
        if (this.retryCount < 10) {
            SwtUi.runAfter(100, this);
            return;
        }
        GuiUtils.assertTrue(this.updater.manager.popup == null);
        NotificationManager2.LOG.info("automatically showing notification popup for " + this.notifications.size() + " unread notifications");
        this.updater.manager.popup = new NotificationPopup(this.notifications, this.updater.manager.context, this.control);
    }

}
