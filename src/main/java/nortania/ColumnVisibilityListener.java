/*
 * Handles the check items of the column menu. It passes the item text and checked state to
 * columnLayout.setVisible, and when a ListHandler comes back it finds that column's widget and
 * scrolls the table to show it.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TableColumn;

import com.miratra.sync.gui.ListHandler;

/** Listener for column visibility menu items. */
final class ColumnVisibilityListener extends SelectionAdapter {
  private TableController owner;

  ColumnVisibilityListener(TableController x) { owner = x; }

  @Override
  public final void widgetSelected(SelectionEvent e) {
    final MenuItem w = (MenuItem) e.widget;
    final ListHandler handler = owner.columnLayout.setVisible(w.getText(), w.getSelection());
    // A null result ends handling without scrolling.
    if (handler == null) return;

    // A returned handler must have a column widget, or requireNotNull rejects it.
    TableColumn col = (TableColumn) GuiUtils.requireNotNull(owner.findColumnWidget(handler));
    owner.table.showColumn(col);
  }
}
