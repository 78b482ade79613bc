/*
 * Opens the popup on demand when the status item is selected. With no notifications it does
 * nothing, and an open popup just receives the current list. A closed or missing popup is replaced
 * by a new NotificationPopup anchored at the status item's control, showing every notification,
 * read ones included.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class StatusBarClickListener extends SelectionAdapter {

    private NotificationManager2 manager;

    StatusBarClickListener(NotificationManager2 manager) {
        this.manager = manager;
    }

    public final void widgetSelected(final SelectionEvent selectionEvent) {
        if (this.manager.notifications.isEmpty()) {
            return;
        }
        NotificationManager2.LOG.info("manually showing notification popup with " + this.manager.notifications.size() + " notifications");
        if (this.manager.popup != null) {
            if (!this.manager.popup.isClosed()) {
                this.manager.popup.setNotifications(this.manager.notifications);
                return;
            }
            this.manager.popup = null;
        }
        this.manager.popup = new NotificationPopup(this.manager.notifications, this.manager.context, this.manager.statusItem.getControl());
    }

}
