package nortania;

/**
 * Edits the single selected item by loading it through the item source, then reselecting it.
 */
public final class SyncAction2 extends AbstractSessionView {
	public SyncAction2(SelectionState selection, ActionGroup actionGroup) {
		super(selection, actionGroup);
		if (selection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (actionGroup == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		setName(DialogStrings.getEditLabel());
		selection.addListener(this);
	}

	/**
	 * Enabled only when exactly one item is selected, that is, when getSingleItem returns
	 * non-null.
	 */
	@Override
	protected final boolean accepts(SelectionState target) {
		if (target == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (!super.accepts(target)) {
			return false;
		}
		Object singleItem;
		if ((singleItem = target.getSingleItem()) != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected final void perform(Object target) {
		final SelectionState selection = (SelectionState)target;
		if (selection == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final ItemSource itemSource = this.getSessionNode().getSource();
		// accepts has already required a single item, so a null here breaks that precondition.
		final Object item = GuiUtils.requireNotNull(selection.getSingleItem());
		final ItemSource itemSourcew = itemSource;
		SyncAction2 action = this;
		Object targetw = item;
		final SyncRunnable callback = new SyncRunnable(this, itemSource, item, null);
		itemSourcew.load(targetw, action.getSessionNode(), callback);
	}

	@Override
	protected final boolean checkTarget(Object target) {
		return this.accepts((SelectionState)target);
	}
}
