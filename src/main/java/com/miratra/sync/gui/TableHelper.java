/*
 * Gives a table a tooltip holding the full text of the cell under the pointer when that text is
 * wider than the cell. The tooltip is cleared when the pointer leaves the table or rests on a cell
 * whose text fits.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

import nortania.CompareUtils;

/**
 * Shows the full text of a table cell as the tooltip while the pointer is over a cell whose text
 * does not fit.
 */
public final class TableHelper implements Listener {
  /**
   * Pixels added to the measured text width before it is compared with the width of the cell's
   * text bounds.
   */
  private static final int TEXT_MARGIN = 6;
  @NotNull
  private final Table table;

  public TableHelper(@NotNull final Table table) {
    this.table = table;
    table.addListener(SWT.MouseMove, this);
    table.addListener(SWT.MouseExit, this);
  }

  @Override
  public void handleEvent(final Event event) {
    String toolTip = null;
    if (event.type == SWT.MouseMove) {
      final Point point = new Point(event.x, event.y);
      final TableItem item = this.table.getItem(point);
      if (item != null) {
        for (int i = 0; i < this.table.getColumnCount(); i++) {
          final Rectangle bounds = item.getTextBounds(i);
          // Only the first column whose text bounds contain the point is measured, and the loop
          // stops there.
          if (bounds.contains(point)) {
            final String text = item.getText(i);
            final GC gc = new GC(this.table);
            try {
              if (gc.textExtent(text).x + TEXT_MARGIN > bounds.width) {
                toolTip = text;
              }
            } finally {
              gc.dispose();
            }
            break;
          }
        }
      }
    }
    // A mouse exit leaves toolTip null and so clears the tooltip; setting it only on change avoids
    // setting the same text again on every move within one cell.
    if (!CompareUtils.nullSafeEquals(toolTip, this.table.getToolTipText())) {
      this.table.setToolTipText(toolTip);
    }
  }
}
