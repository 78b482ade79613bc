package nortania;

/**
 * Expands the selected nodes of the tree.
 */
final class ExpandAction extends Action2 {
	private final TreeViewBase owner;

	ExpandAction(final TreeViewBase owner) {
		this.owner = owner;
	}

	@Override
	protected final void performAction() {
		// Acts on whatever is selected when the action runs.
		this.owner.expandSelected();
	}
}
