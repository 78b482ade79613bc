package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tree view of a TreeTableController: its items are drawn by the handler of the given
 * factory, and redrawing is held back while a batch of changes runs.
 */
final class ClipboardTreeView extends TreeViewBase
{

	private ClipboardTreeView ( Composite parent, boolean singleSelect, Point itemMetrics )
	{
		super ( parent, singleSelect, false, itemMetrics );
	}

	@NotNull
	static ClipboardTreeView create ( @NotNull Composite parent, boolean singleSelect, @Nullable Point itemMetrics, @NotNull TreeViewFactory factory )
	{
		// The handler is installed only after the superclass has built the tree.
		ClipboardTreeView view = new ClipboardTreeView ( parent, singleSelect, itemMetrics );
		view.installHandler ( factory );
		return view;
	}

	@Override
	protected final void onBatchStart ()
	{
		// Redrawing stays off until onBatchEnd, so a batch of changes repaints only once.
		setRedraw ( false );
	}

	@Override
	protected final void onBatchEnd ()
	{
		setRedraw ( true );
	}

	/**
	 * Selects the node if it belongs to the shown tree; returns whether it did.
	 */
	final boolean selectNode ( @NotNull TreeNode node )
	{
		TreeNode root = getRootData ();
		// Nodes are compared by identity: a node of another tree, or of a tree replaced since, is
		// not selected.
		if ( root == null || node.getRoot () != root )
		{
			return false;
		}
		setSelection ( node );
		return true;
	}

	/**
	 * With auto expand on, the first level below the root is shown whenever content is set.
	 */
	final void setAutoExpand ( boolean autoExpand )
	{
		TreeNode root = getRootData ();
		// Only expands; turning auto expand off leaves the tree as it is, and a hidden or
		// childless root is not touched.
		if ( autoExpand && root != null && getRootVisible () && root.getChildCount () > 0 )
		{
			setExpanded ( root, true );
		}
	}

	final boolean hasItems ()
	{
		return tree.getItemCount () > 0;
	}

	/**
	 * Draws all items again, for example after the state their nodes show has changed.
	 */
	final void refreshItems ()
	{
		// Items are marked dirty before the redraw so it paints them from their nodes' current
		// state.
		markDirty ( true );
		tree.redraw ();
	}

	/**
	 * The menu opens on the node under the pointer.
	 */
	final void setContextMenu ( @Nullable Menu menu )
	{
		tree.setMenu ( menu );
		// The menu is set on the tree first, then the hook that opens it on the node under the
		// pointer.
		installContextMenu ();
	}

	final void show ()
	{
		tree.setVisible ( true );
	}
}
