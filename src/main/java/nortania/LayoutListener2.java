/*
 * Handles two SWT event types from the owner panel: a selection realigns all panes, redraws the
 * three pane roots and refreshes both connector sides, while a resize only resyncs scrolling; any
 * other event type is ignored.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Handles selection and resize events
 */
final class LayoutListener2 implements Listener {
    private AbstractMergePanel owner;

    LayoutListener2(AbstractMergePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void handleEvent(Event e) {
        if (e.type == SWT.Selection) {
            this.owner.paneSynchronizer.alignAll();
            this.owner.leftPane.getRoot().redraw();
            this.owner.middlePane.getRoot().redraw();
            this.owner.rightPane.getRoot().redraw();
            this.owner.leftRefresher.refreshConnectors();
            this.owner.rightRefresher.refreshConnectors();
        } else if (e.type == SWT.Resize) {
            this.owner.paneSynchronizer.syncScroll();
        }
    }
}
