/*
 * Refreshes the connectors of the owner's left refresher on every event it receives, whatever its
 * type; the event itself is not read.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Refreshes the left pane when requested
 */
final class RefreshLeftListener implements Listener {
    private AbstractMergePanel owner;

    RefreshLeftListener(AbstractMergePanel owner) {
        this.owner = owner;
    }
    
    @Override
    public final void handleEvent(Event e) {
        this.owner.leftRefresher.refreshConnectors();
    }
}
