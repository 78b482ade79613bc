/*
 * Runs on the SWT thread after a token change and rebuilds the manager's state from the token's
 * items. It refills the shared notifications list and checks each item against the publisher's
 * registry for unread and unsuppressed. It picks the status icon by the highest severity present
 * and sets a matching tooltip. Then it either pushes the list into the open popup or, if
 * unsuppressed items exist and no popup is open, starts PopupShowRetry.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

final class NotificationUpdater implements Runnable {

    private LicenseToken source;
    final NotificationManager2 manager;

    NotificationUpdater(final NotificationManager2 manager, final LicenseToken source) {
        this.manager = manager;
        this.source = source;
    }

    public final void run() {
        final List messages = this.source.getItems();
        this.manager.notifications.clear();
        final NotificationRegistry asRegistry = this.manager.context.asRegistry();
        final List<Command> list = new ArrayList<Command>();
        final List<Command> list2 = new ArrayList<Command>();
        boolean b = false;
        boolean b2 = false;
        // Every item enters notifications, read or not. list gathers unread items for the tooltip
        // count, and list2 gathers unsuppressed items, without duplicates, for the automatic
        // popup.
        for (final Command command : (List<Command>) messages) {
            this.manager.notifications.add(command);
            b |= (command.getKind() == Severity.WARNING);
            b2 |= (command.getKind() == Severity.ERROR);
            final boolean b3 = !asRegistry.isRead(command);
            final boolean b4 = !asRegistry.isSuppressed(command);
            if (b3) {
                list.add(command);
            }
            if (b4 && !list2.contains(command)) {
                list2.add(command);
            }
            // Debug marker: "*" for unread, "u" for unsuppressed, then the identity tag and
            // description.
            NotificationManager2.LOG.debug(String.valueOf(b3 ? "*" : " ") + (b4 ? "u" : " ") + DebugUtils.identityTag(command) + " " + command.getDescription());
        }
        // Error outranks warning, which outranks info. An empty item list restores the normal icon
        // and leaves icon null, which selects the no-notifications tooltip.
        Image icon;
        if (messages.isEmpty()) {
            this.manager.statusItem.setImage(this.manager.icons.getNormalIcon());
            icon = null;
        } else if (b2) {
            icon = this.manager.icons.getErrorIcon();
            this.manager.statusItem.setImage(icon);
        } else if (b) {
            icon = this.manager.icons.getWarningIcon();
            this.manager.statusItem.setImage(icon);
        } else {
            icon = this.manager.icons.getInfoIcon();
            this.manager.statusItem.setImage(icon);
        }
        final int size = list.size();
        final String toolTip;
        if (icon == null) {
            toolTip = "No notifications";
        } else if (size > 0) {
            toolTip = String.valueOf(size) + " new notification" + ((size > 1) ? "s" : "");
        } else {
            final int size2 = messages.size();
            toolTip = String.valueOf(size2) + " notification" + ((size2 > 1) ? "s" : "");
        }
        this.manager.statusItem.setToolTip(toolTip);
        // A disposed popup is dropped here, so the checks below may open a new one.
        if (this.manager.popup != null && this.manager.popup.isClosed()) {
            this.manager.popup = null;
        }
        if (this.manager.popup != null) {
            // An open popup receives every item, read or suppressed ones included, not just list2.
            this.manager.popup.setNotifications(this.manager.notifications);
            return;
        }
        if (list2.isEmpty()) {
            return;
        }
        final Control control;
        if ((control = this.manager.statusItem.getControl()).isDisposed()) {
            return;
        }
        final Shell shell;
        // The automatic popup shows only the unsuppressed items.
        new PopupShowRetry(this, shell = control.getShell(), control, list2).run();
    }
}
