/*
 * Refreshes the connectors of the owner's right refresher on every event it receives, whatever its
 * type; the event itself is not read.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Refreshes the right pane when requested
 */
final class RefreshRightListener implements Listener {
    private AbstractMergePanel owner;

    RefreshRightListener(AbstractMergePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void handleEvent(Event e) {
        this.owner.rightRefresher.refreshConnectors();
    }
}
