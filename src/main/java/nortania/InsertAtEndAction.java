/*
 * Add action that is bound to the selection and works out where a new item goes: at the single
 * selected index, or after the last item when that index falls outside the list.
 */
package nortania;

final class InsertAtEndAction extends AbstractSessionView {
	public InsertAtEndAction(SelectionState selection, ActionGroup actionGroup) {
		super(selection, actionGroup);
		if (selection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (actionGroup == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		setName(DialogStrings.getAddLabel());
		selection.addListener(this);
	}

	@Override
	protected final void perform(Object target) {
		final SelectionState selection = (SelectionState)target;
		if (selection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final ItemSource itemSource = this.getSessionNode().getSource();
		// Example: a list of 4 with no single selected row gives an index outside 0..3, so the
		// index becomes 4 and the insert position is at the end.
		int index = selection.getSingleIndex();
		final ItemSource itemSourcew = itemSource;
		SelectionState targetw = selection;
		// an index outside the list appends at the end
		if (!GuiUtils.isBetween(0L, index, (long)itemSourcew.getItems().size() - 1L)) {
			index = itemSourcew.getItems().size();
		}
		int index2 = index;
		this.getSessionNode();
		new AddItemCallback(this, itemSource, index2);
	}
}
