/*
 * Handles two toolbar events for StretchingToolBar: Resize recomputes the stretch widths, and
 * Dispose removes the Settings listener from the display. It keeps the display and the exact
 * listener object given at registration, because SWT removes only that same instance.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ToolBarLifecycleListener implements Listener {
    private Display display;
    private Listener resizeListener;
    private StretchingToolBar toolbar;

    ToolBarLifecycleListener(final StretchingToolBar toolbar, final Display display, final Listener resizeListener) {
        super();
        this.toolbar = toolbar;
        this.display = display;
        this.resizeListener = resizeListener;
    }

    @Override
    public final void handleEvent(final Event event) {
        if (event.type == SWT.Resize) {
            this.toolbar.updateStretchWidths();
        } else if (event.type == SWT.Dispose) {
            this.display.removeListener(SWT.Settings, this.resizeListener);
        }

    }
}
