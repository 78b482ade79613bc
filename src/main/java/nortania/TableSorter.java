package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.RowComparator;

/**
 * Sorting of a table by several columns. A click on a column header makes it the first sort
 * column, or reverses it if it is the first already. The first sort column shows the sort
 * indicator, and the listener is told after every change.
 */
final class TableSorter {
  @NotNull
  private final Table table;
  @NotNull
  private final SortListener listener;
  private final Map comparators = new LinkedHashMap();
  private final List sortedColumns = new ArrayList();
  private final Set descendingColumns = new HashSet();

  TableSorter(@NotNull final Table table, @NotNull final SortListener listener) {
    this.table = table;
    this.listener = listener;
  }

  /**
   * Orders rows by every sortable column, in the order the columns were added; it settles the rows
   * the sort columns leave equal.
   */
  @NotNull
  final Comparator getComparator() {
    return new Comparator() {
      @Override
      public int compare(final Object row1, final Object row2) {
        // Every comparator is used in the order addColumn added them; the sort columns and their
        // direction are not consulted.
        for (final Object comparator : comparators.values()) {
          final int result = ((RowComparator) comparator).compare(row1, row2, false);
          if (result != 0) {
            return result;
          }
        }
        return 0;
      }
    };
  }

  final void addColumn(@NotNull final TableColumn column, @NotNull final RowComparator comparator) {
    this.comparators.put(column, comparator);
    column.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent event) {
        // A column is reversed only when it is already first and ascending. A click on a first
        // descending column, or on any other column, sorts ascending. The column moves to the
        // front and the rest keep their order.
        final boolean descending = !sortedColumns.isEmpty() && sortedColumns.get(0) == column && !isDescending(column);
        sortedColumns.remove(column);
        sortedColumns.add(0, column);
        if (descending) {
          descendingColumns.add(column);
        } else {
          descendingColumns.remove(column);
        }
        applySort();
      }
    });
  }

  /**
   * The sort columns, the first one first.
   */
  @NotNull
  final List<TableColumn> getSortedColumns() {
    return new ArrayList<TableColumn>(this.sortedColumns);
  }

  final boolean isDescending(@NotNull final TableColumn column) {
    return this.descendingColumns.contains(column);
  }

  /**
   * Columns are removed from the comparators and the sort state alike, so a removed column never
   * stays first.
   */
  final void removeColumns(@NotNull final Collection columns) {
    for (final Object column : columns) {
      this.comparators.remove(column);
      this.sortedColumns.remove(column);
      this.descendingColumns.remove(column);
    }
  }

  /**
   * Neither this nor sortBy updates the indicator or tells the listener; applySort does.
   */
  final void clearSorting() {
    this.sortedColumns.clear();
    this.descendingColumns.clear();
  }

  /**
   * Appends the column to the sort columns; a column without comparator is not sortable and is
   * left out.
   */
  final void sortBy(@NotNull final TableColumn column, final boolean descending) {
    if (!this.comparators.containsKey(column)) {
      return;
    }
    this.sortedColumns.remove(column);
    // The column is appended, so it ranks after the sort columns already set, unlike a header
    // click.
    this.sortedColumns.add(column);
    if (descending) {
      this.descendingColumns.add(column);
    } else {
      this.descendingColumns.remove(column);
    }
  }

  /**
   * Shows the sort indicator on the first sort column and tells the listener.
   */
  final void applySort() {
    if (this.sortedColumns.isEmpty()) {
      this.table.setSortColumn(null);
      this.table.setSortDirection(SWT.NONE);
    } else {
      final TableColumn first = (TableColumn) this.sortedColumns.get(0);
      this.table.setSortColumn(first);
      this.table.setSortDirection(isDescending(first) ? SWT.DOWN : SWT.UP);
    }
    this.listener.onSortChanged();
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    for (final Object column : this.sortedColumns) {
      if (builder.length() > 0) {
        builder.append(", ");
      }
      // This gives, for example, "Name ascending, Size descending", and an empty string with no
      // sort columns.
      builder.append(((TableColumn) column).getText()).append(isDescending((TableColumn) column) ? " descending" : " ascending");
    }
    return builder.toString();
  }
}
