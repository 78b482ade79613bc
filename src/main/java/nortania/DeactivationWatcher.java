/*
 * Listener shared by the popup's table, scroll bar and shell, the anchor control and the parent
 * shell. Focus loss and deactivation are not acted on directly: a FocusCheckTask is queued and
 * decides later. A scroll-bar Selection sets scrolling, which stops that pending check from
 * closing the popup. Every other event closes the popup at once.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Closes the popup when focus or activation leaves it; scrolling the table keeps it open.
 */
final class DeactivationWatcher implements Listener {
    /**
     * Reset on each focus-out or deactivation, so only scrolling that happens after it suppresses
     * the close.
     */
    boolean scrolling;
    final SuggestionPopup popup;

    DeactivationWatcher(SuggestionPopup suggestionPopup) {
        popup = suggestionPopup;
    }

    @Override
    public final void handleEvent(Event event) {
        if (event.type != SWT.FocusOut  &&  event.type != SWT.Deactivate) {
            if (event.type == SWT.Selection) {
                scrolling = true;
            } else {
                popup.close();
            }
        } else {
            scrolling = false;
            Display display;
            (display = event.display).asyncExec(new FocusCheckTask(this, display));
        }
    }
}
