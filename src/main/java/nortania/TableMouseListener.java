package nortania;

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
		if (event.type == 5) {
			boolean overItem;
			if (overItem = TableController.itemAt(this.controller, event.x, event.y) != null) {
				this.controller.cursorManager.setCursor(21);
			} else {
				this.controller.cursorManager.reset();
			}

			return;
		} else if (event.type == 7) {
			this.controller.cursorManager.reset();
			return;
		} else if (event.type == 4) {
			// Only button 1 counts; clicks outside any item are ignored.
			if (event.button != 1) {
				return;
			}

			Object clicked;
			if ((clicked = TableController.itemAt(this.controller, event.x, event.y)) == null) {
				return;
			}

			for (Object listener : this.controller.itemClickListeners) {
				ItemClickListener click = (ItemClickListener)listener;
				click.onClick(clicked);
			}
		}

	}
}
