package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SyncEventListener implements Listener {

    private DiffView panel;

    SyncEventListener(DiffView p) {
        this.panel = p;
    }

    @Override
    public final void handleEvent(Event event) {
        // A scroll selection aligns both sides to the shared position first, then repaints both
        // panes and the connectors.
        if (event.type == SWT.Selection) {
            this.panel.updater.alignAll();
            this.panel.leftPane.getRoot().redraw();
            this.panel.rightPane.getRoot().redraw();
            this.panel.refresher.refreshConnectors();
        } else if (event.type == SWT.Resize) {
            // A resize only resets the synchronizer; cached content stays valid.
            this.panel.updater.syncScroll();
        }

    }
}
