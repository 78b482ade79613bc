package nortania;

import org.eclipse.swt.events.MenuDetectEvent;
import org.eclipse.swt.events.MenuDetectListener;
import org.eclipse.swt.graphics.Point;

/**
 * Before the context menu of the tree opens, selects the node under the pointer unless it is
 * selected already.
 */
final class MenuFocusListener implements MenuDetectListener {
	private final TreeViewBase view;

	MenuFocusListener(final TreeViewBase view) {
		this.view = view;
	}

	@Override
	public final void menuDetected(final MenuDetectEvent event) {
		// The event reports display coordinates, while getNodeAt needs coordinates relative to the
		// tree.
		final Point point = this.view.getTree().toControl(event.x, event.y);
		final NodeHitInfo hit = this.view.getNodeAt(point);
		// A node that is already selected keeps the whole multiple selection for the menu. A click
		// on empty space (null hit) leaves the selection as it is.
		if (hit != null && !this.view.getSelectedNodes().contains(hit.getNode())) {
			this.view.setSelection(hit.getNode());
		}
	}
}
