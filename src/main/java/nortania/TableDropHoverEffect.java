/*
 * Replaces SWT's immediate auto-scroll during a drag with a delayed one. When the listener asks
 * for FEEDBACK_SCROLL, the flag is removed before super.dragOver, and this class scrolls one row
 * at a time itself once the pointer has rested 500 ms on one point over a row. hoverStartTime and
 * hoverPoint hold the pending delay, and resetHover clears both.
 */
package nortania;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TableDropTargetEffect;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/** Scrolls the table with a delay while dragging over its items. */
final class TableDropHoverEffect extends TableDropTargetEffect {
  /**
   * Zero means no delay is pending; otherwise it holds the time in milliseconds when scrolling may
   * start.
   */
  private long hoverStartTime;
  /**
   * Table-relative point where the current delay began.
   */
  private Point hoverPoint;

  public TableDropHoverEffect(final Table table) {
    super(table);
    if (table == null) throw new IllegalArgumentException("table");
  }

  @Override
  public final void dragEnter(DropTargetEvent e) {
    resetHover();
    super.dragEnter(e);
  }

  @Override
  public final void dragLeave(DropTargetEvent e) {
    resetHover();
    super.dragLeave(e);
  }

  @Override
  public final void dragOver(DropTargetEvent e) {
    final int oldFeedback = e.feedback;
    if ((oldFeedback & DND.FEEDBACK_SCROLL) != 0) {
      e.feedback &= ~DND.FEEDBACK_SCROLL; // suppress auto-scroll

      final Table view = (Table) getControl();
      // The event carries display coordinates; toControl converts them for the row lookup.
      final Point tableHit = view.toControl(e.x, e.y);
      final TableItem item = view.getItem(tableHit);

      boolean keepHover = false;
      // The do/while(false) lets each break jump straight to the reset check.
      do {
        if (item == null)
          break;

        final long now = System.currentTimeMillis();
        if (hoverStartTime == 0) {
          // Start the delay before scrolling
          hoverStartTime = now + 500;
          hoverPoint = tableHit;
          keepHover = true;
        } else if (now < hoverStartTime) {
          // Mouse has to stay at the same position until the delay expires
          keepHover = CompareUtils.nullSafeEquals(hoverPoint, tableHit);
        } else {
          final int itemIndex = view.indexOf(item);
          if (itemIndex < 0)
            break;

          final int topIndex = view.getTopIndex();
          // If the hovered row is the top visible one, the target is the row above it; otherwise
          // it is the row below. With top 10, hovering row 10 targets 9 and hovering row 15
          // targets 16, which showItem reveals only if it is off screen.
          final int nextIndex = itemIndex - 1 < topIndex
            ? Math.max(0, topIndex - 1)
            : Math.min(view.getItemCount() - 1, itemIndex + 1);
          // At row 0 or the last row the target equals the hovered row, so scrolling stops.
          if (itemIndex == nextIndex)
            break;

          view.showItem(view.getItem(nextIndex));
          view.redraw();
          // The expired deadline is kept, so each further dragOver at a row scrolls one more row.
          keepHover = true;
        }
      } while (false);

      // Reached when the pointer is off the rows, moved during the delay, or hit an end of the
      // table.
      if (!keepHover)
        resetHover();
    } else {
      resetHover();
    }

    super.dragOver(e);
    // Restores the original bits so that removing the scroll flag affects only the superclass's
    // handling.
    e.feedback = oldFeedback;
  }

  private void resetHover() {
    hoverPoint = null;
    hoverStartTime = 0;
  }
}
