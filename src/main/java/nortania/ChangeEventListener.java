/*
 * Each event it receives queues a PanePositionTask on the left pane's display, which later
 * recomputes the container's header and minimum sizes.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ChangeEventListener implements Listener {
    final DiffView view;

    ChangeEventListener(DiffView diffView) {
        this.view = diffView;
    }

    @Override
    public final void handleEvent(Event event) {
        this.view.leftPane.getDisplay().asyncExec(new PanePositionTask(this));
    }
}
