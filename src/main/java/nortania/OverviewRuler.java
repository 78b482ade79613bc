/*
 * Double-buffered strip that draws items against the full length of a text and marks the visible
 * line range. setData and setRange store state and request a redraw. OverviewListener does the
 * painting and mouse handling by reading these package fields. It also fills rowItems, which
 * itemAt uses to find the item nearest a pixel row.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public final class OverviewRuler extends Composite {
    /**
     * Package-visible so OverviewListener can notify the hover listeners directly.
     */
    final List listeners;

    int lineCount;
    int startLine;
    int endLine;

    Iterable items;
    DiffRangeProvider provider;
    /**
     * Filled during paint; null until something has been painted or after data was found missing.
     */
    Object[] rowItems;

    public OverviewRuler(final Composite parent) {
        super(parent, SWT.DOUBLE_BUFFERED);

        this.listeners = new ArrayList();

        final OverviewListener listener = new OverviewListener(this);
        this.addListener(SWT.MouseDown, listener);
        this.addListener(SWT.MouseEnter, listener);
        this.addListener(SWT.MouseExit, listener);
        this.addListener(SWT.MouseMove, listener);
        this.addListener(SWT.Paint, listener);
    }

    public final void setData(final int lines, final Iterable items, final DiffRangeProvider provider) {
        this.lineCount = lines;
        this.items = items;
        this.provider = provider;

        // Clamps the visible range to the new line count; with zero lines both bounds become -1.
        this.startLine = Math.min(this.startLine, lines - 1);
        this.endLine = Math.min(this.endLine, lines - 1);

        this.redraw();
    }

    public final void setRange(final int startLine, final int endLine) {
        // Skips the redraw when the range has not changed.
        if (this.startLine == startLine && this.endLine == endLine) {
            return;
        }

        this.startLine = startLine;
        this.endLine = endLine;

        this.redraw();
    }

    public final void addHoverListener(@NotNull final ItemSelectionListener listener) {
        this.listeners.add(listener);
    }

    /**
     * If the exact row is empty, nearby rows are tried out to 10 rows away, checking below before
     * above at each distance. With rows 49 filled and 50 and 51 empty, row 50 returns row 49's
     * item.
     */
    Object itemAt(final int lineNumber) {
        Object item = this.getRowItem(lineNumber);
        if (item != null) {
            return item;
        }

        // Not an exact single hit, search nearby rows.

        for (int d = 1; d <= 10; d++) {
            item = this.getRowItem(lineNumber + d);
            if (item != null) {
                return item;
            }

            item = this.getRowItem(lineNumber - d);
            if (item != null) {
                return item;
            }
        }

        return null;
    }

    private Object getRowItem(final int lineNumber) {
        // Rows outside the array, or before any paint, yield null.
        if (this.rowItems == null || lineNumber < 0 || lineNumber >= this.rowItems.length) {
            return null;
        }

        return this.rowItems[lineNumber];
    }
}
