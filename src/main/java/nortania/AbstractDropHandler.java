/*
 * Base for table drop targets. Constructing a subclass registers a DropHandlerListener on the
 * owner's table for StringArrayTransfer. That listener calls computeDropIndex while the pointer
 * moves and performDrop on release, so subclasses supply only these two hooks.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;

/**
 * Installs a DropTargetListener to handle dropping of objects.
 */
abstract class AbstractDropHandler {
  /**
   * Returns DND feedback bits for the pointer position; a non-zero result marks a valid target,
   * and DropHandlerListener then adds the bits and switches to a move.
   */
  protected abstract int computeDropIndex(final List<?> data, final Point loc, TableController table);
  /**
   * Called from DropHandlerListener.drop with the pointer already mapped to table coordinates; the
   * owner's selection listeners are notified right after it returns.
   */
  protected abstract void performDrop(final List<?> data, final int index, TableController control);

  final TableController owner;

  protected AbstractDropHandler(final TableController owner) {
    // Checked before registration because the registration reads the owner's table.
    if (owner == null) throw new IllegalArgumentException("owner");
    this.owner = owner;
    DropListenerHub.register(owner.getTable(), StringArrayTransfer.getInstance(), new DropHandlerListener(this));
  }

  /** Converts the display coordinates of the event to table coordinates. */
  final Point toTableCoords(DropTargetEvent e) {
    final Table view = (Table) owner.getControl();
    // A null source control makes Display.map treat e.x and e.y as display coordinates.
    return view.getDisplay().map(null, view, e.x, e.y);
  }
}
