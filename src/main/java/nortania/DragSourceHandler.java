/*
 * Makes a TableController a drag source. install checks its arguments. The private constructor
 * then enables dragging with StringArrayTransfer as the single transfer type and attaches a
 * TableDragSourceAdapter, which reads owner and payloadFactory and toggles dragging.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.dnd.Transfer;

/** Enables dragging of the selected items of a table. */
public final class DragSourceHandler {
  /**
   * Read by the adapter to find the table and its selected rows.
   */
  final TableController owner;
  /**
   * Builds the payload from the selected rows when a drag starts.
   */
  final DragPayloadFactory payloadFactory;
  /**
   * Set by the adapter once a drag starts, and cleared when it finishes.
   */
  boolean dragging;

  public static void install(TableController x,
    int operations, DragPayloadFactory payloadFactory,
    TransferHandler startProvider)
  {
    if (x == null) throw new IllegalArgumentException("table");
    if (payloadFactory == null) throw new IllegalArgumentException("payloadFactory");
    // The new instance is not returned; only the adapter registered in the constructor keeps it.
    new DragSourceHandler(x, payloadFactory, operations, null);
  }

  private DragSourceHandler(TableController table, DragPayloadFactory payloadFactory, int operations,
    TransferHandler startProvider)
  {
    if (table == null) throw new IllegalArgumentException("table");
    if (payloadFactory == null) throw new IllegalArgumentException("payloadFactory");
    owner = table;
    this.payloadFactory = payloadFactory;

    final List<Transfer> transfers = new ArrayList<>(2);
    transfers.add(StringArrayTransfer.getInstance());

    // operations is the set of allowed DND operation bits, for example DND.DROP_MOVE from
    // FileCompareIcons.openComparison.
    table.enableDrag(operations,
      transfers.toArray(new Transfer[transfers.size()]),
      new TableDragSourceAdapter(this, startProvider, null));
  }
}
