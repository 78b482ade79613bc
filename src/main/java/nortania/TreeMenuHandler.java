package nortania;

import java.util.WeakHashMap;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;

import com.miratra.sync.gui.TrackedEventHandler;

/**
 * Draws each tree item through the view that the factory creates for its node: measure, erase and
 * paint events are dispatched to it with the horizontal range of the cell.
 */
final class TreeMenuHandler implements TreeEventHandler {
	private final TreeViewBase view;
	private final TreeViewFactory factory;
	/**
	 * Weak keys, so an entry can go once its node is no longer referenced elsewhere. A null from
	 * the factory is stored too.
	 */
	private final WeakHashMap views = new WeakHashMap();

	TreeMenuHandler(final TreeViewBase view, final TreeViewFactory factory) {
		if (view == null) {
			throw new IllegalArgumentException("view");
		}
		if (factory == null) {
			throw new IllegalArgumentException("factory");
		}
		this.view = view;
		this.factory = factory;
	}

	/**
	 * A newly shown node gets a fresh view.
	 */
	@Override
	public final void onItemActivated(final TreeNode node, final TreeItem item) {
		// This replaces any view the node already had.
		this.views.put(node, this.factory.createTooltip(node, new NodeSelectionAction(this.view, node)));
	}

	@Override
	public final void measureItem(final TreeNode node, final Event event) {
		dispatch(node, event);
	}

	@Override
	public final void eraseItem(final TreeNode node, final Event event) {
		dispatch(node, event);
	}

	@Override
	public final void paintItem(final TreeNode node, final Event event) {
		dispatch(node, event);
	}

	private void dispatch(final TreeNode node, final Event event) {
		TrackedEventHandler handler = (TrackedEventHandler) this.views.get(node);
		// containsKey separates a stored null from an absent node, so a node the factory gave no
		// view is not asked about again. Otherwise the view is created on the first drawing event.
		if (handler == null && !this.views.containsKey(node)) {
			handler = this.factory.createTooltip(node, new NodeSelectionAction(this.view, node));
			this.views.put(node, handler);
		}
		if (handler != null) {
			// The cell's horizontal range: x=20, width=80 gives 20 to 100.
			handler.dispatch(event.x, event.x + event.width, event.type, event);
		}
	}
}
