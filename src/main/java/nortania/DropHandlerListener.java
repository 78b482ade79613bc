/*
 * Adapts SWT drop events to an AbstractDropHandler. dragOver and drop never read transfer data
 * from the event. Both take the List that the drag source stored with GuiUtils.setPendingObject,
 * so only drags that publish a pending list can be dropped here.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.graphics.Point;

final class DropHandlerListener implements DropTargetListener {
  private AbstractDropHandler owner;

  DropHandlerListener(AbstractDropHandler handler) { owner = handler; }

  @Override
  public final void dragEnter(DropTargetEvent e) {
    // On entry, copy is chosen only when the source allows it; dragOver may later switch to a
    // move.
    if ((e.operations & DND.DROP_COPY) != 0)
      e.detail = DND.DROP_COPY;
  }

  public final void dragLeave(DropTargetEvent e) {}
  public final void dragOperationChanged(DropTargetEvent e) {}

  @Override
  public final void dragOver(DropTargetEvent e) {
    // Asks for expand and scroll feedback on every move; TableDropHoverEffect delays the actual
    // scrolling.
    e.feedback = DND.FEEDBACK_EXPAND | DND.FEEDBACK_SCROLL;

    final Object data = GuiUtils.getPendingObject();
    if (data instanceof List) {
      final List<?> list = (List) data;
      final int dropFeedback = owner.computeDropIndex(list, owner.toTableCoords(e), owner.owner);
      // Zero means no valid target here, so the operation chosen earlier is left unchanged.
      if (dropFeedback != 0) {
        e.feedback |= dropFeedback;
        e.detail = DND.DROP_MOVE;
      }
    }
  }

  public final void dropAccept(DropTargetEvent e) {}

  @Override
  public final void drop(DropTargetEvent e) {
    final Object data = GuiUtils.getPendingObject();
    if (!(data instanceof List)) {
      // DROP_NONE tells the source that nothing was dropped.
      e.detail = DND.DROP_NONE;
    } else {
      final Point loc = owner.toTableCoords(e);
      owner.performDrop((List<?>) data, loc.x, owner.owner);
      // Runs after performDrop so listeners see the selection that the drop produced.
      owner.owner.notifySelectionChanged();
    }
  }
}
