/*
 * After each resize of the view's composite, repaints the split canvas and annotations. If a
 * scroll target is still waiting while the view is visible, it queues a ScrollRestoreTask to apply
 * it.
 */
package nortania;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

final class ViewResizeListener extends ControlAdapter {
    final DiffView view;

    ViewResizeListener(DiffView diffView) {
        super();
        this.view = diffView;
    }

    @Override
    public final void controlResized(ControlEvent event) {
        DiffCanvas s;
        if ((s = (DiffCanvas) this.view.container.getSecondaryControl()) != null) {
            s.redraw();
        }
        this.view.updateDisplay();
        // The queued task checks disposal and visibility again when it runs.
        if (this.view.scrollPending && this.view.pendingScrollTarget != null && this.view.container.getComposite().isVisible()) {
            this.view.container.getComposite().getDisplay().asyncExec(new ScrollRestoreTask(this));
        }
    }
}
