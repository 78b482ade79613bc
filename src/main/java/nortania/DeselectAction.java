/*
 * Delete action for the selected table items. It is enabled only while at least one item is
 * selected, removes every selected item from the source list, and then selects the row nearest to
 * where the selection was.
 */
package nortania;

import java.util.Set;

public final class DeselectAction extends AbstractSessionView {
	public DeselectAction(SelectionState selection, ActionGroup actionGroup) {
		super(selection, actionGroup);
		if (selection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (actionGroup == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		setName(DialogStrings.getDeleteLabel());
		setKeystroke(com.miratra.sync.gui.KeyStroke.of(0, 127));
		selection.addListener(this);
	}

	@Override
	protected final boolean accepts(SelectionState target) {
		if (target == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (!super.accepts(target)) {
			return false;
		}
		Set items;
		if ((items = target.getItems()).size() <= 0) {
			return false;
		}
		return true;
	}

	@Override
	protected final void perform(Object target) {
		final SelectionState selection = (SelectionState)target;
		if (selection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Takes the selection index before removing, because removal changes the list the index
		// refers to.
		final NotifyingList items = this.getSessionNode().getSource().getItems();
		int index = this.getSessionSource().getSelectionIndex();
		items.removeAll(selection.getItems());
		// Clamps to the last row. With 5 items, index 4 and items 3 and 4 deleted, 3 remain and
		// index becomes min(4, 2) = 2. If the list ends up empty, the index becomes -1.
		index = Math.min(index, items.size() - 1);
		this.getSessionSource().selectRow(index);
	}

	@Override
	protected final boolean checkTarget(Object target) {
		return this.accepts((SelectionState)target);
	}
}
