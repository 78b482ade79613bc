/*
 * Moves a group of items within a sorted table's data source so that they land before a target
 * position. canMove checks a proposed move. moveItems makes the change between the notifier's
 * acquire and release calls, then selects the moved items again.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListMover {
  private final SortedTableController controller;

  /**
   * index is an insertion position from 0 to size; an item at 3 stays put whether it is inserted
   * before 3 or before 4, so a position next to any moved item is rejected, as are null items and
   * items not in the source.
   */
  public boolean canMove(List<?> list, int index) {
    if (list == null) throw new IllegalArgumentException("list");
    final NotifyingList p = controller.getDataSource();
    if (!GuiUtils.isBetween(0, index, p.size())) return false;

    for (Object item : list) {
      if (item == null) return false;
      final int srcIndex = p.indexOf(item);
      if (srcIndex < 0) return false;
      if (GuiUtils.isBetween(srcIndex, index, srcIndex + 1)) return false;
    }

    return true;
  }

  public void moveItems(final List<?> list, final int index) {
    if (list == null) throw new IllegalArgumentException("items");
    GuiUtils.assertTrue(list.size() > 0 && !list.contains(null));

    final NotifyingList p = controller.getDataSource();
    GuiUtils.assertTrue(p.containsAll(list));
    GuiUtils.assertTrue(GuiUtils.isBetween(0, index, p.size()));
    // The anchor is kept as an item rather than an index because removing items shifts positions;
    // with [a,b,c,d,e], moving [a,b] to index 4 anchors on e.
    final Object nextItem = index < p.size() ? p.get(index) : null;
    // The anchor must not be one of the moved items, or it could not be found after removal.
    GuiUtils.assertTrue(!list.contains(nextItem));

    p.getNotifier().acquire();
    // Removal and insertion both happen between acquire and release; finally makes sure release
    // runs even if a step throws.
    try {
      p.removeAll(list);

      // Insert items before nextItem
      int nextIndex = nextItem != null ? p.indexOf(nextItem) : p.size();
      GuiUtils.assertTrue(nextIndex >= 0);
      final List<Object> copy = new ArrayList<>(list.size());
      for (Object item : list)
        copy.add(item);
      p.addAll(nextIndex, copy);
    } finally {
      p.getNotifier().release();
    }

    // The moved items are selected again only after the notifier has been released.
    controller.getTable().selectItems((Collection<?>) list);
  }

  public boolean canDrop(List<?> items, int posX, int posY) {
    if (items == null) throw new IllegalArgumentException("items");
    return false;
  }

  public void dropItems(List<?> items, int posX, int posY) {
    if (items == null) throw new IllegalArgumentException("items");
  }

  public ListMover(SortedTableController controller) {
    if (controller == null) throw new IllegalArgumentException("controller");
    this.controller = controller;
  }
}
