/*
 * Reformats a BoundedIntegerField's text when the registered SWT event arrives;
 * BoundedIntegerField registers it for focus loss.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CommitListener implements Listener {
    CommitListener(BoundedIntegerField field) {
        this.field = field;
    }

    @Override
    public final void handleEvent(Event event) {
        field.commit();
    }

    private BoundedIntegerField field;
}
