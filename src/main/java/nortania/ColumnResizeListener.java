package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;

import com.miratra.sync.gui.ListHandler;

/**
 * Keeps the width of a column widget in the column state, and detaches the column definition when
 * the widget is disposed.
 */
final class ColumnResizeListener implements Listener {
  private final TableController owner;
  private final ListHandler column;
  private final TableColumn widget;

  ColumnResizeListener(final TableController owner, final ListHandler column, final TableColumn widget) {
    this.owner = owner;
    this.column = column;
    this.widget = widget;
  }

  @Override
  public final void handleEvent(final Event event) {
    // Other event types are ignored.
    if (event.type == SWT.Resize) {
      // Packing runs with redrawing off and stores its widths itself, only once rows arrived.
      if (this.owner.redrawDepth == 0) {
        // Stored boxed in the column state, so the width survives the widget.
        this.owner.columnModel.getState(this.column).setWidth(Integer.valueOf(this.widget.getWidth()));
      }
    } else if (event.type == SWT.Dispose) {
      // The definition is detached from this table once its widget is gone.
      this.column.onRemoved(this.owner);
    }
  }
}
