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
        // A scroll selection resyncs both sides first, then drops cached source and rows so the
        // status bar refreshes from fresh data.
        if (event.type == SWT.Selection) {
            this.panel.scrollSynchronizer.sync();
            this.panel.source.invalidate();
            this.panel.rowCache.invalidate();
            this.panel.statusBar.refresh();
        } else if (event.type == SWT.Resize) {
            // A resize only resets the synchronizer; cached content stays valid.
            this.panel.scrollSynchronizer.reset();
        }

    }
}
