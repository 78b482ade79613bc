/*
 * Records in the owning tracker which control last gained focus, and reruns the tracker's updates.
 * On the first focus event it seeds focusedSide from the controller's state; after that the event
 * source sets FALSE for the tree and TRUE for the table. Gaining focus on the side already
 * recorded returns without another update, and a disabled source is recorded but triggers no
 * update. Losing focus always reruns the updates.
 */
package nortania;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Control;

final class TableFocusAdapter extends FocusAdapter {
    private SelectionStateTracker owner;

    TableFocusAdapter(final SelectionStateTracker owner) {
        this.owner = owner;
    }

    public final void focusGained(final FocusEvent e) {
        final Control source = (Control)e.getSource();
        if (this.owner.focusedSide == null) {
            // With defaultSide false: if isTreeFocused holds and hasSelection does not, the side
            // starts FALSE; otherwise hasSelection starts it TRUE; if neither holds, it stays
            // null.
            if (this.owner.treeController.isTreeFocused() && (this.owner.defaultSide || !this.owner.treeController.hasSelection())) {
                this.owner.focusedSide = Boolean.FALSE;
            }
            else if (this.owner.treeController.hasSelection() && !this.owner.defaultSide) {
                this.owner.focusedSide = Boolean.TRUE;
            }
            this.owner.updater.executeAll();
        }
        if (source == this.owner.treeController.getTreeControl()) {
            // The tree side is already recorded, so the state is unchanged and no second update
            // runs.
            if (this.owner.focusedSide != null && !this.owner.focusedSide) {
                return;
            }
            this.owner.focusedSide = Boolean.FALSE;
        }
        else if (source == this.owner.treeController.getTableControl()) {
            if (this.owner.focusedSide != null && this.owner.focusedSide) {
                return;
            }
            this.owner.focusedSide = Boolean.TRUE;
        }
        // A disabled control still has its side recorded, but no update runs for it.
        if (!source.isEnabled()) {
            return;
        }
        this.owner.updater.executeAll();
    }

    public final void focusLost(final FocusEvent e) {
        this.owner.updater.executeAll();
    }
}
