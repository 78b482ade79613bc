package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shows a NotifyingList in a table: every change of the list is pushed to the table rows, which
 * the table sorts by its own sort columns.
 */
public final class SortedTableController {
  @NotNull
  private final TableController table;
  @Nullable
  private NotifyingList dataSource;
  /**
   * A single instance, so the listener added in setDataSource can be removed again when the list
   * is replaced.
   */
  private final Runnable listListener = new Runnable() {
    @Override
    public void run() {
      pushRows();
    }
  };

  public SortedTableController(@NotNull final TableController table) {
    if (table == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.table = table;
  }

  @NotNull
  public final TableController getTable() {
    return this.table;
  }

  @Nullable
  public final NotifyingList getDataSource() {
    return this.dataSource;
  }

  /**
   * Shows the list in the table from now on; the previous list is no longer watched.
   */
  public final void setDataSource(@NotNull final NotifyingList dataSource) {
    if (dataSource == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (this.dataSource != null) {
      this.dataSource.removeListener(this.listListener);
    }
    this.dataSource = dataSource;
    dataSource.addListener(this.listListener);
    // Pushed at once, so the table shows the new list without waiting for a change.
    pushRows();
  }

  final void pushRows() {
    // Changes that arrive after the table is disposed are dropped, though the listener stays on
    // the list.
    if (this.dataSource != null && !this.table.isDisposed()) {
      this.table.setRows(this.dataSource);
    }
  }
}
