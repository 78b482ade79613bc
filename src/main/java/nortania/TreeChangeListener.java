package nortania;

/**
 * Mirrors the changes of the node tree in the tree widget of the view.
 */
final class TreeChangeListener implements TreeNodeListener {
	/**
	 * Each node event becomes one view call, in the order the node tree reports them.
	 */
	private final TreeViewBase view;

	TreeChangeListener(final TreeViewBase view) {
		this.view = view;
	}

	@Override
	public final void onChildInserted(final TreeNode child, final int insertIndex) {
		this.view.insertNode(child, insertIndex);
	}

	@Override
	public final void onChildRemoved(final TreeNode parent, final TreeNode child) {
		this.view.removeNode(parent, child);
	}

	@Override
	public final void onChanged(final TreeNode node) {
		this.view.refreshNode(node);
	}
}
