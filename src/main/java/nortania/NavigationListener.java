/*
 * Turns a selection on either arrow button into a one-step navigate call. It compares the event's
 * widget to the stored buttons, sending -1 for the left arrow and +1 for the right; any other
 * widget is ignored.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Handles clicks on the buttons that navigate to the previous or next
 * notification.
 */
final class NavigationListener implements Listener {

    private Button previousButton;
    private Button nextButton;
    private NotificationPopup popup;

    NavigationListener(NotificationPopup popup, Button previousButton, Button nextButton) {
        this.popup = popup;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
    }

    public final void handleEvent(final Event event) {
        if (event.widget == this.previousButton) {
            this.popup.navigate(-1);
        } else if (event.widget == this.nextButton) {
            this.popup.navigate(1);
        }
    }
}
