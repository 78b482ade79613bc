/*
 * Listens for mouse-down events on a checkbox column's table and toggles the checkbox under a left
 * click. The row is found through the owner's table, and the click is hit-tested against the box
 * geometry the owner last painted. On a hit it stores the new state, repaints the cell and
 * notifies the table's change listeners.
 */
package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

final class CheckBoxClickListener implements Listener {

  @NotNull
  private AbstractCheckBoxColumn owner;

  CheckBoxClickListener(AbstractCheckBoxColumn owner) {
    this.owner = owner;
  }

  @Override
  public final void handleEvent(Event event) {
    // Only the primary button toggles.
    if (event.button != 1) {
      return;
    }

    // The returned object's first element is the row value and its second is the cell bounds. A
    // null result means the click missed every cell.
    DigestAlgorithm hit = owner.view.getCellAt(new Point(event.x, event.y), owner.currentRow);
    if (hit == null) {
      return;
    }

    Object value = hit.getFirst();

    Rectangle cellBounds = (Rectangle)hit.getSecond();
    Point inCell = new Point(event.x - cellBounds.x, event.y - cellBounds.y);

    int border = 5;

    // Mirrors the paint geometry. For example, cellHeight 15 gives size 12, and a cell 22 high
    // gives top 5, so accepted points are x 5 to 17 and y 5 to 17 inside the cell.
    int size = (int)(owner.cellHeight * (0.8f));
    int top = Math.max(0, (cellBounds.height - size) / 2);
    int left = border;
    if ((inCell.x < left) || (inCell.y < top)) {
      return;
    }

    if ((inCell.x > left + size) || (inCell.y > top + size)) {
      return;
    }

    if (!owner.isCheckable(value)) {
      return;
    }

    owner.setChecked(value, !owner.isChecked(value));

    ((Control)event.widget).redraw(cellBounds.x, cellBounds.y, cellBounds.width, cellBounds.height, true);

    owner.view.notifyChangeListeners();
  }
}
