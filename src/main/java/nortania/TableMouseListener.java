package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Shows a hover cursor over items and passes left-button clicks on an item to every click
 * listener.
 */
final class TableMouseListener implements Listener {
	private TableController controller;

	TableMouseListener(TableController controller) {
		this.controller = controller;
	}

	@Override
	public final void handleEvent(Event event) {
		if (event.type == SWT.MouseMove) {
			boolean overItem;
			if (overItem = this.controller.getClickTargetAt(event.x, event.y) != null) {
				this.controller.table.setCursor(event.display.getSystemCursor(SWT.CURSOR_HAND));
			} else {
				this.controller.table.setCursor(null);
			}

			return;
		} else if (event.type == SWT.MouseExit) {
			this.controller.table.setCursor(null);
			return;
		} else if (event.type == SWT.MouseUp) {
			// Only button 1 counts; clicks outside any item are ignored.
			if (event.button != 1) {
				return;
			}

			Object clicked;
			if ((clicked = this.controller.getClickTargetAt(event.x, event.y)) == null) {
				return;
			}

			for (Object listener : this.controller.extraList) {
				ItemClickListener click = (ItemClickListener)listener;
				click.onClick(clicked);
			}
		}

	}
}
