/*
 * On a primary-button release over the notification text, looks up the link under the pointer and
 * hands it to the notification as a hint. On focus loss, it clears the text selection.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import com.miratra.sync.gui.LinkHoverListener;

final class LinkClickListener implements Listener {

    private StyledText text;
    private Command notification;

    LinkClickListener(final NotificationPopup notificationPopup, final StyledText text, final Command notification) {
        this.text = text;
        this.notification = notification;
    }

    public final void handleEvent(final Event event) {
        // Button 1 is the primary button. Other buttons, and a release that finds no link at that
        // point, do nothing.
        if (event.type == SWT.MouseUp && event.button == 1) {
            final String linkAt;
            if ((linkAt = LinkHoverListener.getLinkAt(this.text, event.x, event.y)) != null) {
                NotificationManager.LOG.info("Link " + linkAt + " clicked for " + this.notification);
                this.notification.setHint(linkAt);
            }
        } else if (event.type == SWT.FocusOut) {
            this.text.setSelection(0);
        }
    }


}
