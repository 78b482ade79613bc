package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Drops the node of a disposed tree item from the maps of the view.
 */
final class ItemDisposeHandler implements Listener {
	private final TreeViewBase view;

	ItemDisposeHandler(final TreeViewBase view) {
		this.view = view;
	}

	@Override
	public final void handleEvent(final Event event) {
		final TreeItem item = (TreeItem) event.widget;
		final TreeNode node = TreeViewBase.getNode(item);
		// The item is still in the tree while its Dispose event runs, so only its map entry is
		// dropped here; unmapNode re-reads the selection and must run after the item is gone.
		if (node != null && this.view.nodeToItem.get(node) == item) {
			this.view.nodeToItem.remove(node);
		}
	}
}
