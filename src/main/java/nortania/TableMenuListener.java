package nortania;

import org.eclipse.swt.SWT;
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
		if (event.type == SWT.MenuDetect) {
			if (this.view.focusOnMenu) {
				this.view.table.setFocus();
			}

			// Event coordinates are on the display; they are mapped to table coordinates for the
			// header test and the provider.
			Point point = this.view.table.getDisplay().map((Control) null, this.view.table,
					new Point(event.x, event.y));
			this.view.menuLocation = point;
			Rectangle clientArea = this.view.table.getClientArea();
			// The header is the band from the top of the client area down to the header height.
			boolean isHeader = clientArea.y <= point.y && point.y < clientArea.y + this.view.table.getHeaderHeight();
			if (isHeader) {
				if (this.view.columnMenu != null) {
					this.view.fillColumnMenu();
				}

				this.view.table.setMenu(this.view.columnMenu);
			} else if (TableController.getMenuProvider(this.view) == null) {
				if (this.view.contextMenu != null) {
					this.view.table.setMenu(this.view.contextMenu);
				}
			} else {
				// With a provider the body menu is rebuilt on each request, and the previous one
				// is disposed first.
				if (this.view.contextMenu != null) {
					this.view.contextMenu.dispose();
				}

				this.view.resetState();
				this.view.contextMenu = new Menu(this.view.table.getShell(), SWT.POP_UP);
				TableController.getMenuProvider(this.view).populateMenu(this.view.contextMenu, point);
				this.view.table.setMenu(this.view.contextMenu);
			}
		} else if (event.type == SWT.Dispose) {
			if (this.view.columnMenu != null) {
				this.view.columnMenu.dispose();
			}

			if (this.view.contextMenu != null) {
				this.view.contextMenu.dispose();
			}
		}

	}
}
