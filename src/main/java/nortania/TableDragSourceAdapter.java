/*
 * SWT drag source callbacks for a DragSourceHandler. dragStart works out the dragged items,
 * publishes them with GuiUtils.setPendingObject and marks the handler as dragging. dragSetData
 * sends a placeholder string array unless the data provider supports the requested type.
 * dragFinished clears the pending object, disposes the drag image and resets the dragging flag.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/** Implements drag and drop handler for SWT. */
final class TableDragSourceAdapter extends DragSourceAdapter {
  private TransferHandler startProvider;
  private TransferHandler dataProvider;
  private DragSourceHandler source;
  private Image dragImage;

  TableDragSourceAdapter(DragSourceHandler source,
    TransferHandler startProvider, TransferHandler dataProvider)
  {
    this.source = source;
    this.startProvider = startProvider;
    this.dataProvider = dataProvider;
  }

  public final void dragStart(DragSourceEvent e) {
    final List<?> items = computeDraggedItems(e);
    if (items == null) return;
    // dragImage must be empty at the start, which holds because dragFinished always resets it.
    GuiUtils.assertTrue(dragImage == null);
    // e.image holds either the payload's image or whatever the event already carried; the adapter
    // disposes it in dragFinished.
    dragImage = e.image;
    source.dragging = true;
  }

  public final void dragSetData(DragSourceEvent e) {
    // Defaults to one empty string so the transfer always has valid data to convert.
    e.data = new String[]{""};
    if (dataProvider != null && dataProvider.getTransfer().isSupportedType(e.dataType)) {
      final Object items = GuiUtils.getPendingObject();
      if (items instanceof List) {
        // Only the list published in dragStart is converted; any other pending value keeps the
        // placeholder.
        e.data = dataProvider.createFromList((List<?>) items);
      }
    }
  }

  public final void dragFinished(DragSourceEvent e) {
    GuiUtils.clearPendingObject();
    if (dragImage != null) {
      dragImage.dispose();
      dragImage = null;
    }
    if (source.dragging) {
      source.dragging = false;
    }
  }

  ///////////////////////////////////////////////////////////
  // Private:

private List<?> computeDraggedItems(DragSourceEvent e) {
    // The drag is cancelled by default, so any early return below stops it; only the last step
    // sets doit to true.
    e.doit = false;
    final Table view = source.owner.getTable();
    // The row under the pointer, or null when the pointer is below the last row.
    final TableItem item = view.getItem(new Point(e.x, e.y));
    if (item == null) return null;
    final DragPayloadFactory src = source.payloadFactory;
    final Rectangle checkBound = item.getBounds(0);
    // The drag starts only when the pointer lies within the first column's cell of that row.
    if (!checkBound.contains(e.x, e.y)) return null;
    final List<?> selected = source.owner.getSelectedRows();
    if (selected.isEmpty()) return null;
    // Passes the pointer x as the factory's int argument.
    final DragPayload payload = source.payloadFactory.createPayload(selected, e.x);
    final List<?> items = payload.getItems();
    // A payload with no items cancels the drag even when rows are selected.
    if (items.isEmpty()) return null;
    final Image image = payload.getImage();
    // Without a payload image, the event keeps its own image and offsets.
    if (image != null) {
      e.image = image;
      e.offsetX = payload.getOffsetX();
      e.offsetY = payload.getOffsetY();
    }
    // The items are published before doit is set, so drop targets can read them during dragOver.
    GuiUtils.setPendingObject(items);
    e.doit = true;
    return items;
  }
}
