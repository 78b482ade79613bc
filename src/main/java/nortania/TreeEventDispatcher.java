/*
 * Routes each event type of the tree widget to the matching TreeViewBase method through a single
 * SWT listener, and ignores any other type.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Forwards the events of the tree widget to its TreeViewBase.
 */
final class TreeEventDispatcher implements Listener {
	private final TreeViewBase view;

	TreeEventDispatcher(final TreeViewBase view) {
		this.view = view;
	}

	@Override
	public final void handleEvent(final Event event) {
		switch (event.type) {
			case SWT.MeasureItem:
				this.view.onMeasureItem(event);
				break;
			case SWT.EraseItem:
				this.view.onEraseItem(event);
				break;
			case SWT.PaintItem:
				this.view.onPaintItem(event);
				break;
			case SWT.Selection:
				// Selection only syncs the view, while DefaultSelection (double click or Enter)
				// toggles the expansion of the selected item.
				this.view.syncSelection();
				break;
			case SWT.Expand:
				// Expand and Collapse pass the item itself along with the node behind it, which
				// requireNode looks up.
				this.view.onNodeAdded(TreeViewBase.requireNode((TreeItem) event.item), (TreeItem) event.item);
				break;
			case SWT.Collapse:
				this.view.onNodeUpdated(TreeViewBase.requireNode((TreeItem) event.item), (TreeItem) event.item);
				break;
			case SWT.DefaultSelection:
				this.view.toggleSelectedExpansion();
				break;
			case SWT.Dispose:
				this.view.detachRoot();
				break;
			default:
				break;
		}
	}
}
