/*
 * Menu listener that finds the column under the stored menu location by adding up column widths
 * from the left. It then copies the selected rows to the clipboard, one per line, each formatted
 * by that column's ListHandler.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableColumn;

import com.miratra.sync.gui.ListHandler;
import com.miratra.sync.gui.WidgetUtils;

/** Copies values from the column into clipboard. */
final class ColumnCopyListener extends SelectionAdapter {
  private TableController owner;

  ColumnCopyListener(TableController x) { owner = x; }

  @Override
  public final void widgetSelected(SelectionEvent e) {
    // No menu location has been recorded, so there is no column to copy.
    if (owner.menuLocation == null) return;
    int xmin = 0;
    final int xmax = owner.menuLocation.x;
    for (TableColumn col : owner.table.getColumns()) {
      // ymin takes the column's left edge and xmin advances to its right edge; with widths 100 and
      // 80 and a menu x of 130, the first column spans 0..100 and misses, and the second spans
      // 100..180 and matches.
      final int ymin = xmin;
      xmin += col.getWidth();
      // Both edges are inclusive, so x equal to a shared boundary matches the left-hand column
      // because it is tested first.
      if (ymin <= xmax && xmax <= xmin) {
        final ListHandler h = (ListHandler) col.getData("miratra.columnDefinition");
        // Every column that can be hit must carry its ListHandler under this key.
        if (h == null) throw new IllegalArgumentException("h");
        final List<?> selected = owner.getSelectedRows();
        if (!selected.isEmpty()) {
          final StringBuilder sb = new StringBuilder();
          for (Object o : selected)
            sb.append(h.formatValue(o)).append('\n');
          WidgetUtils.copyToClipboard(sb.toString(), owner.table.getDisplay());
        }
        // Stops after the first matching column; an empty selection copies nothing.
        return;
      }
    }
  }
}
