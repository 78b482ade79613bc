/*
 * Dispose listener on the popup shell that clears the completer's popup field, so that openPopup
 * can create a new popup.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PopupCloseListener implements Listener {
    private AutoCompleter owner;

    PopupCloseListener(AutoCompleter completer) {
        owner = completer;
    }

    @Override
    public final void handleEvent(Event e) {
        owner.popup = null;
    }
}
