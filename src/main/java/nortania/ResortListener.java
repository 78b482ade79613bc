/*
 * On a sort change, saves the selected row objects, sorts owner.rows with owner.sorter, clears the
 * table's cached item contents so that rows redraw in the new order, and packs columns if autoPack
 * is set.
 */
package nortania;

import java.util.Collections;
import java.util.List;

/** Resorts the table rows and restores the selection. */
final class ResortListener implements SortListener {
  private TableController owner;

  ResortListener(TableController x) { owner = x; }

  @Override
  public final void onSortChanged() {
    final List<?> selection = owner.getSelectedRows();
    Collections.sort(owner.rows, owner.sorter);
    owner.table.clearAll();
    if (owner.autoPack) owner.packColumns();
    // Reselects the saved objects rather than indexes, since sorting moved their positions.
    owner.selectItems(selection);
  }
}
