/*
 * Tracks which side of the tree-table view last had focus, and reruns the action container's
 * updates whenever focus, table selection or the tree changes. The constructor registers one
 * TableFocusAdapter on both the table and the tree, and registers itself as selection and tree
 * listener. The controller's tree and table must therefore exist before this is built. The
 * selection getters all go through controller methods that flush its update scheduler before
 * reading.
 */
package nortania;

import java.util.List;

import com.miratra.sync.gui.Refreshable;

import org.eclipse.swt.events.FocusListener;
import org.jetbrains.annotations.NotNull;

public class SelectionStateTracker implements Refreshable, ChangeNotifier2 {

    final ActionContainer updater;
    final TreeTableController treeController;
    final boolean defaultSide;
    /**
     * Stays null until a focus event decides it; TableFocusAdapter sets FALSE for the tree and
     * TRUE for the table.
     */
    Boolean focusedSide;

    public SelectionStateTracker(@NotNull final ActionContainer updater, @NotNull final TreeTableController treeController, final boolean b) {
        this.updater = updater;
        this.treeController = treeController;
        this.defaultSide = false;
        final TableFocusAdapter focusListener = new TableFocusAdapter(this);
        this.treeController.addTableFocusAdapter(focusListener);
        this.treeController.addTreeFocusListener(focusListener);
        this.treeController.addSelectionListener((ChangeNotifier2)this);
        this.treeController.addTreeListener((Refreshable)this);
    }

    @Override
    public final void onChange() {
        this.updater.executeAll();
    }

    @Override
    public final void refresh() {
        this.updater.executeAll();
    }

    public final TreeTableController getView() {
        return this.treeController;
    }

    public final boolean isLeftFocused() {
        // Before any focus event, the answer falls back to the opposite of defaultSide.
        if (this.focusedSide != null) {
            return this.focusedSide;
        }
        return !this.defaultSide;
    }

    public final List getRows() {
        return this.treeController.getSelectedItems();
    }

    public final Object getSelectedItem() {
        return this.treeController.getSelectedObject();
    }

    public final Object getTarget() {
        return this.treeController.getSelectedValue();
    }
}
