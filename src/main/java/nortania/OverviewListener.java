/*
 * Paints and handles the mouse for an OverviewRuler, reading and writing the ruler's package
 * fields directly. On paint, each item's line range is scaled to pixel rows, and the first item to
 * claim a row keeps it. Those claims are stored in rowItems for hit testing, then drawn as a light
 * line with a darker edge. A rectangle marks the visible line range. Mouse movement switches to a
 * hand cursor near an item, and a click passes the nearest item to every selection listener.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OverviewListener implements Listener {
    private OverviewRuler overview;

    OverviewListener(final OverviewRuler overview) {
        this.overview = overview;
    }

    @Override
    public final void handleEvent(final Event event) {
        switch (event.type) {
        case SWT.Paint:
            // Missing data clears all three fields, so stale rowItems cannot be hit-tested and
            // nothing is drawn.
            if (this.overview.items == null || this.overview.provider == null) {
                this.overview.items = null;
                this.overview.provider = null;
                this.overview.rowItems = null;

                return;
            }

            final Point size = this.overview.getSize();
            // Only height minus one rows get items. Each row's dark edge is drawn on the pixel
            // below it, so at height 100 rows 0..98 leave pixel 99 for the last edge.
            final int lastLine = size.y - 1;

            // Pixel rows per text line. 99 rows over 198 lines gives 0.5.
            final double factor = (double)lastLine / this.overview.lineCount;

            // Rebuilt on every paint; itemAt uses the rows from the latest paint.
            this.overview.rowItems = new Object[lastLine];

            final Color[] rowColors = new Color[lastLine];
            final Color[] themeRowColors = new Color[lastLine];

            for (final Object item : this.overview.items) {
                final Color color = this.overview.provider.getForeground(item);
                if (color == null) {
                    continue; // We're not painting this.
                }

                final Color darkColor = this.overview.provider.getBackground(item);

                final int itemStart = this.overview.provider.getStart(item);
                final int itemEnd = this.overview.provider.getEnd(item);

                int firstLine;
                int lastExclusive;
                // An empty range still marks two rows around its scaled position. With factor 0.5,
                // start 40 gives row 20 and marks rows 19 and 20. Start 0 is pushed to row 1 so
                // the first row stays at 0 or above.
                if (itemStart == itemEnd) {
                    final int singleLine = Math.max(1, (int)(itemStart * factor));
                    final int clampedSingleLine = Math.min(singleLine, lastLine - 1);

                    firstLine = clampedSingleLine - 1;
                    lastExclusive = Math.min(clampedSingleLine + 1, lastLine);
                } else {
                    firstLine = Math.max(0, (int)Math.floor(itemStart * factor));
                    lastExclusive = Math.min((int)Math.ceil(itemEnd * factor), lastLine);
                }

                for (int lineNumber = firstLine; lineNumber < lastExclusive; lineNumber++) {
                    // An item does not overwrite a row an earlier item claimed, so iteration order
                    // decides overlaps.
                    if (rowColors[lineNumber] == null) {
                        this.overview.rowItems[lineNumber] = item;

                        rowColors[lineNumber] = color;
                        themeRowColors[lineNumber] = darkColor;
                    }
                }
            }

            // On Windows, rows are painted one pixel lower.
            final int y0 = Platform.isWindows() ? 1 : 0;

            for (int lineNumber = 0; lineNumber < lastLine; lineNumber++) {
                final int rowNumber = lineNumber - y0;
                if (rowNumber < 0 || rowNumber >= rowColors.length || rowNumber >= themeRowColors.length) {
                    continue;
                }

                final Color rowColor = rowColors[rowNumber];
                if (rowColor == null) {
                    continue;
                }

                event.gc.setForeground(rowColor);
                event.gc.drawLine(1, lineNumber, size.x - 3, lineNumber);

                event.gc.setForeground(themeRowColors[rowNumber]);
                // When the next row is also colored, only a dark point at the right edge is drawn.
                // Otherwise a full dark line closes the run underneath.
                if (lineNumber < rowColors.length - 1 && rowColors[lineNumber + 1] != null) {
                    event.gc.drawPoint(size.x - 2, lineNumber + 1);
                } else {
                    event.gc.drawLine(2, lineNumber + 1, size.x - 2, lineNumber + 1);
                }
            }

            // Visible area indicator
            final GC gc = event.gc;
            final Display display = event.display;

            // No indicator is drawn for an empty range or a ruler under 5 pixels tall.
            if (this.overview.startLine == this.overview.endLine || size.y < 5) {
                return;
            }

            int hiliteY = (int)(factor * this.overview.startLine);
            // endLine + 1 makes the rectangle cover the last visible line fully.
            int hiliteBottom = (int)(factor * (this.overview.endLine + 1));
            int indicatorHeight = hiliteBottom - hiliteY;

            // Short indicators grow to 5 pixels centered on the range. Top 40 and bottom 42 give y
            // 39, clamped between 0 and height minus 5.
            if (indicatorHeight < 5) {
                hiliteY = GuiUtils.clamp(0, (hiliteY + hiliteBottom) / 2 - 2, size.y - 5);
                indicatorHeight = 5;
            }

            // Keeps the rectangle's bottom inside the ruler.
            hiliteY = Math.min(hiliteY, size.y - indicatorHeight);

            gc.setForeground(display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
            gc.drawRectangle(0, hiliteY, size.x - 1, indicatorHeight);

            return;
        case SWT.MouseEnter:
        case SWT.MouseMove:
        case SWT.MouseExit:
            // itemAt searches up to 10 rows away, so the hand appears near items too, not only
            // over them.
            this.overview.setCursor(this.overview.itemAt(event.y) != null ? this.overview.getDisplay().getSystemCursor(SWT.CURSOR_HAND) : null);
            return;
        case SWT.MouseDown:
            // Only MouseDown leaves the switch and reaches the selection code; every other case
            // returns.
            break;
        default:
            return;
        }

        final Object item = this.overview.itemAt(event.y);
        if (item == null) {
            return;
        }

        // Listeners are called in the order they were added.
        for (final Object object : this.overview.listeners) {
            final ItemSelectionListener listener = (ItemSelectionListener)object;

            listener.onItemSelected(item);
        }
    }
}
