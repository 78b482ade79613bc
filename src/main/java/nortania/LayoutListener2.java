package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Handles selection and resize events
 */
final class LayoutListener2 implements Listener {
    private DiffSession owner;

    LayoutListener2(DiffSession owner) {
        this.owner = owner;
    }

    @Override
    public final void handleEvent(Event e) {
        // A selection invalidates all three panes before the refreshers run, so the refresh
        // repaints current state.
        if (e.type == SWT.Selection) {
            this.owner.syncer.reset();
            this.owner.leftPane.invalidate();
            this.owner.centerPane.invalidate();
            this.owner.rightPane.invalidate();
            this.owner.leftRefresher.refresh();
            this.owner.rightRefresher.refresh();
        } else if (e.type == SWT.Resize) {
            // A resize only re-syncs scrolling; pane contents stay valid.
            this.owner.syncer.refresh();
        }
    }
}
