package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

/**
 * Picks the header or body context menu by where the click lands, and disposes both menus when the
 * table is disposed.
 */
final class TableMenuListener implements Listener {
	private TableController view;

	TableMenuListener(TableController controller) {
		this.view = controller;
	}

	@Override
	public final void handleEvent(Event event) {
		if (event.type == 35) {
			if (this.view.focusOnMenu) {
				this.view.table.setFocus();
			}

			// Event coordinates are on the display; they are mapped to table coordinates for the
			// header test and the provider.
			Point point = this.view.table.getDisplay().map((Control) null, this.view.table,
					new Point(event.x, event.y));
			this.view.lastClickPoint = point;
			Rectangle clientArea = this.view.table.getClientArea();
			// The header is the band from the top of the client area down to the header height.
			boolean isHeader = clientArea.y <= point.y && point.y < clientArea.y + this.view.table.getHeaderHeight();
			if (isHeader) {
				if (this.view.headerMenu != null) {
					TableController.updateHeaderMenu(this.view);
				}

				this.view.table.setMenu(this.view.headerMenu);
			} else if (TableController.getMenuProvider(this.view) == null) {
				if (this.view.bodyMenu != null) {
					this.view.table.setMenu(this.view.bodyMenu);
				}
			} else {
				// With a provider the body menu is rebuilt on each request, and the previous one
				// is disposed first.
				if (this.view.bodyMenu != null) {
					this.view.bodyMenu.dispose();
				}

				this.view.resetState();
				this.view.bodyMenu = new Menu(this.view.table.getShell(), 8);
				TableController.getMenuProvider(this.view).populate(this.view.bodyMenu, point);
				this.view.table.setMenu(this.view.bodyMenu);
			}
		} else if (event.type == 12) {
			if (this.view.headerMenu != null) {
				this.view.headerMenu.dispose();
			}

			if (this.view.bodyMenu != null) {
				this.view.bodyMenu.dispose();
			}
		}

	}
}
