/*
 * Listener that, on any SWT event it is registered for, makes the given diff panel the current
 * target of the shared TargetTracker; the event details are ignored.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ApplyEventListener implements Listener
{
    private TargetTracker   target;
    private AbstractDiffPanel panel;

    ApplyEventListener(final TargetTracker tracker, final AbstractDiffPanel diffPanel)
    {
        target = tracker;
        panel = diffPanel;
    }

    @Override
    public final void handleEvent(final Event event)
    {
        target.setTarget(panel);
    }
}
