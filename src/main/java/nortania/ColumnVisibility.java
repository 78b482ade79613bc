package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.ListHandler;

/**
 * The visible and hidden columns of a table by title: the visible ones in display order, the
 * hidden ones in their column order.
 */
final class ColumnVisibility {
  @NotNull
  private final TableController owner;

  ColumnVisibility(@NotNull final TableController owner) {
    this.owner = owner;
  }

  @NotNull
  final List visibleColumnNames() {
    final List names = new ArrayList();
    for (final Object column : visibleColumns()) {
      names.add(((ListHandler) column).getTitle());
    }
    return names;
  }

  @NotNull
  final List hiddenColumnNames() {
    final List visible = visibleColumns();
    final List names = new ArrayList();
    for (final ListHandler column : this.owner.columnModel.getColumns()) {
      // Hidden means in the model but not visible, so these keep the model's column order.
      if (!visible.contains(column)) {
        names.add(column.getTitle());
      }
    }
    return names;
  }

  /**
   * Shows or hides the column with the title; a shown column is appended at the end. Returns the
   * column when it was shown, else null.
   */
  @Nullable
  final ListHandler setVisible(@NotNull final String title, final boolean visible) {
    ListHandler target = null;
    // Titles are matched exactly; the first column with the title wins.
    for (final ListHandler column : this.owner.columnModel.getColumns()) {
      if (title.equals(column.getTitle())) {
        target = column;
        break;
      }
    }
    final List order = new ArrayList(visibleColumns());
    // An unknown title, or a column already in the asked state, changes nothing and gives null.
    if (target == null || order.contains(target) == visible) {
      return null;
    }
    if (visible) {
      // A shown column always goes to the end of the display order.
      order.add(target);
    } else {
      order.remove(target);
    }
    this.owner.setColumns(order);
    // Hiding gives null even when the column was hidden.
    return visible ? target : null;
  }

  private List visibleColumns() {
    // Before the table widget exists the model's visible columns count; afterwards the widget's.
    return this.owner.table == null ? this.owner.columnModel.getVisibleColumns() : this.owner.getVisibleColumns();
  }
}
