package nortania;

/**
 * Passed to {@link TreeViewFactory#createTooltip(TreeNode, NodeSelectionAction)};
 * allows to select the given tree node in the associated view.
 */

public class NodeSelectionAction {

	private final TreeViewBase view;
	private final TreeNode node;

	public boolean select() {
		this.view.focus();
		this.view.setSelection( this.node );
		return this.view.isSelected( this.node );
	}

	NodeSelectionAction( TreeViewBase view, TreeNode node ) {
		if ( view == null )
			throw new IllegalArgumentException( "view" );
		if ( node == null )
			throw new IllegalArgumentException( "node" );
		this.view = view;
		this.node = node;
	}

}
