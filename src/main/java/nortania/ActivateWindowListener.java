package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Removes the given window menu from the frame manager when an event is received.
 */
final class ActivateWindowListener implements Listener {

    /**
     * Expects a menu to apply the listener to.
     *
     * @param window the menu this listener is for
     */
    ActivateWindowListener(WindowMenu window, FrameManager manager) {
        this.window = window;
        win = manager;
    }

    /**
     * Every event this listener is registered for removes the menu, so a repeated event calls
     * removeMenu again.
     */
    @Override
    public final void handleEvent(Event e) {
        win.removeMenu(window);
    }

    private FrameManager win;
    private WindowMenu window;
}
