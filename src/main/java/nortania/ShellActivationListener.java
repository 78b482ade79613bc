/*
 * Handles deactivation of the parent shell. When isMacPlatform is set, the popup closes later;
 * otherwise the flag takes the current value of activated.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ShellActivationListener implements Listener {
    private SuggestionPopup popup;

    ShellActivationListener(SuggestionPopup sp) {
        popup = sp;
    }

    @Override
    public final void handleEvent(Event event) {
        if (popup.isMacPlatform) {
            popup.closeLater();
        } else {
            popup.isMacPlatform = popup.activated;
        }
    }
}
