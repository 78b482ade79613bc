/*
 * Updates the popup's activated and isMacPlatform flags as the popup shell is activated and
 * deactivated, and turns a close request into a full popup close.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Handles activation, deactivation and close events of the popup shell.
 */
final class ShellEventForwarder implements Listener {
    private SuggestionPopup popup;

    ShellEventForwarder(SuggestionPopup suggestionPopup) {
        popup = suggestionPopup;
    }

    @Override
    public final void handleEvent(Event event) {
        Event e = event;
        SuggestionPopup target = popup;
        if (e.type == SWT.Activate) {
            if (e.widget == target.shell) {
                target.activated = true;
                // Mac check
                String SWT_PLATFORM = SWT.getPlatform();
                // The flag becomes true when the platform is neither "carbon" nor "cocoa", and
                // false on those two.
                target.isMacPlatform = (!"carbon".equals(SWT_PLATFORM) && !"cocoa".equals(SWT_PLATFORM) ? 0 : 1) == 0;
            }
        } else if (e.type == SWT.Deactivate) {
            // A deactivation that arrives before any activation only marks the popup as activated;
            // later deactivations close it, deferred.
            if (target.activated && e.widget == target.shell) {
                target.closeLater();
            } else {
                target.activated = true;
            }
        } else if (e.type == SWT.Close) {
            // SWT is not allowed to close the shell itself; close() removes the listeners before
            // it disposes the shell.
            e.doit = false;
            target.close();
        }
    }
}
