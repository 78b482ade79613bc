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
		final TreeNode node = TreeViewBase.getNode((TreeItem) event.widget);
		if (node != null) {
			this.view.unmapNode(node);
		}
	}
}
