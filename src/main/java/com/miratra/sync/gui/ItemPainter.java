/*
 * Measures and paints a table or tree cell made of an optional check box, an optional sprite from
 * the RenderSource and styled text drawn by a StyledTextRenderer. layoutItem computes the cell
 * size for a measure event and stores the sprite, text size and cell width in fields. paintItem
 * reads those fields, so layout must run for an item before it is painted. Horizontal offsets
 * depend on the platform, and in mirrored mode the cell is placed from the right end of the item
 * bounds using the stored width.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;

import nortania.AbstractCheckBoxColumn;
import nortania.Platform;
import nortania.TransferHandler;

public final class ItemPainter {
    private final RenderSource model;
    private final StyledTextRenderer renderer;
    /**
     * When null, no check box is shown: resolveState gives UNKNOWN and isFlagged gives false.
     */
    private TransferHandler lookup;
    /**
     * The three fields below are written by layoutItem and read back by paintItem.
     */
    private Sprite cellSize;
    private Point textSize;
    private int cellWidth;

    public ItemPainter(final RenderSource model) {
        super();
        this.model = model;
        this.renderer = new StyledTextRenderer(model);
    }

    public final void layoutItem(final Event event, final Object item) {
        final GC gc = event.gc;
        // The check box and its 4px gap count only when the state is known.
        int checkBoxWidth;
        if (this.resolveState(item).isUnknown()) {
            checkBoxWidth = 0;
        } else {
            checkBoxWidth = AbstractCheckBoxColumn.getBoxSize(gc) + 4;
        }
        this.cellSize = this.model.getStyle(item);
        final int w = this.cellSize != null ? this.cellSize.getWidth() : 0;
        final int h = this.cellSize != null ? this.cellSize.getHeight() : 0;
        final Point size = new Point(checkBoxWidth + w, h);
        // Space before the text (check box, sprite and a 4px gap); it is passed to measure, and it
        // is added to the width only when that area is non-empty.
        final int iconSpace = size.x + 4;
        this.textSize = this.renderer.measure(item, iconSpace, event);
        int offsetY = size.y;
        if (Platform.isWindows()) {
            offsetY += 3;
        }
        if (Platform.isMacOs()) {
            // On macOS the event's own row height is kept unless the sprite is taller, and the
            // text height is not considered.
            event.height = Math.max(offsetY, event.height);
        } else {
            event.height = Math.max(offsetY, this.textSize.y + 5);
        }
        // Example on Windows with no check box, a 16x16 sprite and 50x15 text: iconSpace 20, width
        // 2+50+20+2 = 74, height max(16+3, 15+5) = 20.
        event.width = 2 + this.textSize.x;
        if (size.x > 0) {
            event.width += iconSpace;
        }
        if (Platform.isWindows()) {
            event.width += 2;
        } else if (Platform.isMacOs()) {
            event.width += 4;
        }
        // Kept so that paintItem can right-align the cell in mirrored mode.
        this.cellWidth = event.width;
    }

    public final void paintItem(final Event event, final Object item) {
        int cellX = event.x;
        final Rectangle oldBounds = StyledTextRenderer.getItemBounds(event);
        if (this.model.isMirrored()) {
            // In mirrored mode the cell starts cellWidth pixels before the right end of the item
            // bounds.
            cellX = oldBounds.x + oldBounds.width - this.cellWidth;
        }
        final Rectangle bounds = new Rectangle(cellX, event.y, event.width, event.height);
        final Sprite size = this.cellSize;
        final TriState state = this.resolveState(item);
        final boolean checked = this.isFlagged(item);
        final boolean isTree = event.item instanceof TreeItem;
        if (Platform.isMacOs() && isTree) {
            bounds.x += 4;
        } else if (Platform.isWindows()) {
            bounds.x++;
        }
        int offsetX = bounds.x;
        int w = 0;
        if (event != null && !state.isUnknown()) {
            final GC gc = event.gc;
            w = AbstractCheckBoxColumn.getBoxSize(gc);
            // Antialiasing is set to 1 only while the box is drawn and is then restored, so later
            // drawing on the shared GC keeps its setting.
            final int ant = gc.getAntialias();
            gc.setAntialias(1);
            AbstractCheckBoxColumn.drawCheckBox(gc, offsetX, bounds.y, bounds.height, state, checked);
            gc.setAntialias(ant);
            offsetX += w;
        }
        Rectangle iconBounds;
        // Without a sprite, the icon area is only the check box (w by w, with zero width when
        // there is no box); with a sprite, it spans from the cell start to the sprite's right
        // edge.
        if (size == null) {
            iconBounds = new Rectangle(bounds.x, bounds.y, w, w);
        } else {
            if (!state.isUnknown()) {
                offsetX += 4;
            }
            if (event != null) {
                size.draw(offsetX, bounds.y, bounds.height, event);
            }
            iconBounds = new Rectangle(bounds.x, bounds.y, offsetX + size.getWidth() - bounds.x, Math.max(bounds.height, w));
        }
        // The text starts 4px after a non-empty icon area, or 2px in on macOS when there is none.
        int textX = iconBounds.x + iconBounds.width;
        if (iconBounds.width > 0) {
            textX += 4;
        } else if (Platform.isMacOs()) {
            textX += 2;
        }
        // Centres the measured text vertically and never goes negative.
        final int dy = Math.max(0, (event.height - this.textSize.y) / 2);
        final int textWidth = oldBounds.width - textX + 2 * event.x - iconBounds.x;
        final boolean drawFromBottom = event.item instanceof TableItem && !this.model.isMirrored();
        this.renderer.draw(textX, event.y + dy, textWidth, drawFromBottom, event);
    }

    public final void reset() {
        this.renderer.disposeLayout();
    }

    public final String formatText(final Object item, final Point position) {
        return this.renderer.textAt(item, position);
    }

    public final void setTruncator(final TextTruncator truncator) {
        this.renderer.setStyler(truncator);
    }

    /**
     * Asks the lookup for the item's check state; UNKNOWN hides the box.
     */
    private TriState resolveState(final Object item) {
        return this.lookup != null ? this.lookup.getDragSource(item) : TriState.UNKNOWN;
    }

    /**
     * Reports checked only when the lookup gives a known state and canDrop accepts the item.
     */
    private boolean isFlagged(final Object item) {
        return this.lookup != null && !this.lookup.getDragSource(item).isUnknown() ? this.lookup.canDrop(item) : false;
    }
}
