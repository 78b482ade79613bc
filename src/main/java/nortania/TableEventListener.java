/*
 * Routes each table event to the TableController by type: SetData, EraseItem, MeasureItem and
 * PaintItem each go to their handler, and Selection calls fireSelectionChanged.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Forwards the events of the table widget to its TableController.
 */
final class TableEventListener implements Listener {
  private final TableController owner;

  TableEventListener(final TableController owner) {
    this.owner = owner;
  }

  @Override
  public final void handleEvent(final Event event) {
    switch (event.type) {
      case SWT.SetData:
        this.owner.onSetData(event);
        break;
      case SWT.EraseItem:
        this.owner.onEraseItem(event);
        break;
      case SWT.MeasureItem:
        this.owner.onMeasureItem(event);
        break;
      case SWT.PaintItem:
        this.owner.onPaintItem(event);
        break;
      case SWT.Selection:
        this.owner.fireSelectionChanged();
        break;
      // Any other event type this listener is added for is dropped.
      default:
        break;
    }
  }
}
