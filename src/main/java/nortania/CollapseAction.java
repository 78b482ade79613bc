package nortania;

/**
 * Collapses every node of the tree that does not lead to the selection.
 */
final class CollapseAction extends Action2 {
	private final TreeViewBase owner;

	CollapseAction(final TreeViewBase owner) {
		this.owner = owner;
	}

	@Override
	protected final void performAction() {
		// Nodes on the path to the selection stay expanded.
		this.owner.collapseUnselected();
	}
}
