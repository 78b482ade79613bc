/*
 * Repaints the connectors whenever the split canvas changes size, keeping them matched to the new
 * geometry.
 */
package nortania;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

final class SplitResizeListener extends ControlAdapter {
    private SplitPaneHost owner;

    SplitResizeListener(SplitPaneHost splitPane) {
        super();
        this.owner = splitPane;
    }

    @Override
    public final void controlResized(ControlEvent event) {
        this.owner.view.refresher.refreshConnectors();
    }
}
