/*
 * Compares two rows through the table's sorter, column by column in sort order. The first sort
 * column whose row comparator tells the rows apart decides; ties fall through to the next column.
 */
package nortania;

import java.util.Comparator;

import org.eclipse.swt.widgets.TableColumn;

import com.miratra.sync.gui.ListHandler;
import com.miratra.sync.gui.RowComparator;

/**
 * Orders rows by the sort columns of the table, in their sort order and direction.
 */
final class ColumnComparator implements Comparator {
  private final TableController owner;

  ColumnComparator(final TableController owner) {
    this.owner = owner;
  }

  @Override
  public final int compare(final Object row1, final Object row2) {
    final TableSorter sorter = this.owner.columnWidthStore;
    // Without a sorter no order is imposed, so every pair compares equal.
    if (sorter == null) {
      return 0;
    }
    for (final TableColumn column : sorter.getSortedColumns()) {
      final ListHandler definition = (ListHandler) column.getData("miratra.columnDefinition");
      // A column with no definition or no row comparator never decides and is passed over.
      final RowComparator comparator = definition == null ? null : definition.getRowComparator();
      if (comparator != null) {
        final int result = comparator.compare(row1, row2, sorter.isDescending(column));
        if (result != 0) {
          return result;
        }
      }
    }
    // Equal on all sort columns, or none present.
    return 0;
  }
}
