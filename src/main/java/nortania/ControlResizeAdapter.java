/*
 * On each resize of the control it listens to, refreshes the connectors on the left and right
 * sides, then resyncs the panes' scroll positions.
 */
package nortania;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

final class ControlResizeAdapter extends ControlAdapter {
    private AbstractMergePanel owner;

    ControlResizeAdapter(AbstractMergePanel session) {
        this.owner = session;
    }

    public final void controlResized(ControlEvent e) {
        this.owner.leftRefresher.refreshConnectors();
        this.owner.rightRefresher.refreshConnectors();
        this.owner.paneSynchronizer.syncScroll();
    }
}
