/*
 * Relocates the popup at once on each parent-shell event and again 200 ms later through runAfter,
 * so the position is recomputed after the bounds settle.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import com.miratra.sync.gui.SwtUi;

final class PopupRefresher implements Runnable, Listener {

    private NotificationPopup popup;

    PopupRefresher(NotificationPopup popup) {
        this.popup = popup;
    }

    public final void handleEvent(final Event event) {
        this.popup.relocate();
        SwtUi.runAfter(200, this);
    }

    public final void run() {
        this.popup.relocate();
    }

}
