/*
 * Keeps a table's only column as wide as the table's client area, and stores the new width in the
 * column model's state for that column.
 */
package nortania;

import java.util.Collection;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.TableColumn;

final class ColumnResizeListener2 extends ControlAdapter {
	private TableColumn column;
	private TableController view;

	ColumnResizeListener2(TableController view, TableColumn column) {
		this.view = view;
		this.column = column;
	}

	@Override
	public final void controlResized(ControlEvent event) {
		Rectangle clientArea;
		int width = (clientArea = this.view.table.getClientArea()).width;
		this.column.setWidth(width);
		Collection ourSelection;
		// The column model must hold exactly one column; its single entry is the one whose state
		// gets the width.
		GuiUtils.assertTrue((ourSelection = this.view.columnModel.getColumns()).size() == 1);
		com.miratra.sync.gui.ListHandler selection = (com.miratra.sync.gui.ListHandler)ourSelection.iterator().next();
		this.view.columnModel.getState(selection).setWidth(Integer.valueOf(width));
	}
}
