/*
 * Measures and paints tree or table item labels in two phases. measure asks the RenderSource to
 * fill a StyledTextBuilder, then either keeps plain text or loads a shared TextLayout with style
 * ranges, and draw paints whatever measure left behind. Ranges whose data is a String are recorded
 * as hit regions per item data object, so textAt can map a point back to that string. plainText
 * and layout carry state from the last measure to the next draw, so draw must follow a measure of
 * the same item.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

import nortania.AbstractBaseRenderer;
import nortania.GuiUtils;
import nortania.Platform;
import nortania.SystemProperties;
import nortania.WrappedRuntimeException;

public final class StyledTextRenderer {

    private static final String PROPERTY_USE_COLORS = "ui.useColorsIfSelected";
    private static boolean useColorsIfSelected;
    private static boolean storeLabels;

    static {

        // When the property is unset, the default is whatever Platform.isWindows7() reports. When
        // this is false, range foreground colours are dropped for selected items.
        useColorsIfSelected = SystemProperties.getBoolean(PROPERTY_USE_COLORS, Platform.isWindows7());
        // Boolean.getBoolean reads a JVM system property, so labels are stored only when that
        // property is "true".
        storeLabels = Boolean.getBoolean("com.miratra.test." + "store_labels");
    }

    @NotNull
    public static Rectangle getItemBounds(@NotNull Event event) {
        Rectangle bounds;
        if (event.item instanceof TreeItem) {
            bounds = ((TreeItem)event.item).getBounds(event.index);
        } else if (event.item instanceof TableItem) {
            bounds = ((TableItem)event.item).getBounds(event.index);
        } else {
            throw new WrappedRuntimeException();
        }
        return bounds;
    }

    /**
     * Maps an item's data object to its list of TextHit. Lists are added in measure and removed
     * when the item is disposed or when a later measure finds no ranges.
     */
    final Map hitRegions;
    private final ItemDataCleaner disposeListener;
    private final RenderSource source;
    /**
     * Truncation strategy that draw applies to clipped selected items.
     */
    private TextTruncator styler;
    /**
     * Created lazily by getLayout and reused for every styled item until disposeLayout releases
     * it.
     */
    private TextLayout layout;
    /**
     * Non-null only when the last measure found no style ranges. draw uses it to choose between
     * drawText and the layout.
     */
    private String plainText;

    public StyledTextRenderer(@NotNull RenderSource source) {
        hitRegions = new HashMap<>();
        disposeListener = new ItemDataCleaner(this);
        styler = TextTruncator.END_ELLIPSIS;

        this.source = source;
    }

    public final Point measure(@NotNull Object object, int itemHeight, @NotNull Event event) {
        Control control = (Control)event.widget;
        boolean selected = (event.detail & SWT.SELECTED) != 0;

        StyledTextBuilder stb = new StyledTextBuilder();
        source.fillText(object, selected, stb);

        String text = stb.getText().replace('\n', ' ');
        // test hook: remembers the rendered label on the item
        if (StyledTextRenderer.storeLabels) {
            event.item.setData(new StringBuilder().append("com.miratra.item_text").append(event.index).toString(), text);
        }
        Item item = (Item)event.item;
        // Existing hits are looked up by the item's data, while new lists are stored under object
        // below. Reusing a list therefore relies on the two keys being the same.
        List hits = (List)hitRegions.get(item.getData());
        
        // With ranges, an existing list is cleared and refilled. Without ranges, the list and the
        // dispose listener are both dropped, so the map keeps nothing for this item.
        if (stb.hasRanges()) {
            if (hits == null) {
                hits = new ArrayList();
                hitRegions.put(object, hits);
                // The listener is registered only when a new list is created and is unregistered
                // together with that list.
                item.addDisposeListener(this.disposeListener);
            } else {
                hits.clear();
            }
        } else if (hits != null) {
            hits = null;
            this.hitRegions.remove(item.getData());
            item.removeDisposeListener(this.disposeListener);
        }

        StyleRange[] ranges = stb.getStyleRanges(control);
        // With no ranges, the text is measured directly by the GC and plainText is set, so draw
        // skips the layout.
        if (ranges.length == 0) {
            GuiUtils.assertTrue(!stb.hasRanges());
            plainText = text;
            Point point = event.gc.textExtent(text);
            if (point == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return point;
        } else {
            TextLayout layout = this.getLayout(control);
            layout.setText(text);
            // Resets the styles left over from the previously measured item across the whole text
            // before new ones are applied.
            layout.setStyle(null, 0, Integer.MAX_VALUE);
            if (UbuntuThemeHelper.shouldSkipEvent(event)) {
                Color foreground = event.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
                layout.setStyle(new StyleRange(-1, -1, foreground, null), 0, text.length());
            }

            Rectangle bounds;
            int end;
            StyleRange[] rangeArray = ranges;
            int rangeCount = ranges.length;

            for (int index = 0; index < rangeCount; ++index) {
                StyleRange range = rangeArray[index];
                if (!useColorsIfSelected && selected) {
                    range.foreground = null;
                }

                if (range.foreground == null && UbuntuThemeHelper.shouldSkipEvent(event)) {
                    range.foreground = event.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND);
                }

                // TextLayout offsets are inclusive at the end, so start 4 with length 3 gives end
                // 6.
                end = range.start + range.length - 1;
                layout.setStyle(range, range.start, end);
                // Only ranges carrying a String become hit regions. bounds and rectangle are the
                // same object, shifted right by itemHeight. When mirrored, it also shifts by the
                // spare column width: a 300-wide column and a 120-wide layout add 180.
                if (hits != null && range.data instanceof String) {
                    
                    bounds = layout.getBounds(range.start, end);
                    Rectangle rectangle = bounds;
                    bounds.x += itemHeight;
                    if (source.isMirrored()) {
                        rectangle.x += getItemBounds(event).width - layout.getBounds().width;
                    }

                    hits.add(new TextHit(rectangle, (String)range.data));
                }
            }

            // Returns the full layout size and clears plainText, so the next draw uses the layout.
            bounds = layout.getBounds();
            plainText = null;
            return new Point(bounds.width, bounds.height);
        }
    }

    public final void draw(int itemWidth, int itemHeight, int totalWidth, boolean selected, @NotNull Event event) {
        GC gc = event.gc;

        // Uses the state from the most recent measure: plainText for unstyled text, otherwise the
        // shared layout already holding the styled text.
        if (plainText != null) {
            if (UbuntuThemeHelper.shouldSkipEvent(event)) {
                gc.setForeground(event.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
            }

            String text = plainText;
            // Only selected items that are clipped are truncated to totalWidth.
            if (selected && AbstractBaseRenderer.isClipped(event)) {
                text = styler.truncate(plainText, totalWidth, event.gc);
            }

            gc.drawText(text, itemWidth, itemHeight, true);
        } else {
            TextLayout layout = this.getLayout(event.widget);
            if (selected && AbstractBaseRenderer.isClipped(event)) {
                styler.truncateLayout(layout, totalWidth, event.gc);
            }

            layout.draw(gc, itemWidth, itemHeight);
        }
    }

    /**
     * Returns the string of the first recorded hit whose bounds contain the point. Returns null
     * when there is no list for the object or no hit matches.
     */
    public final String textAt(@NotNull Object object, @NotNull Point point) {
        List hits;
        if ((hits = (List)hitRegions.get(object)) != null) {
            for (TextHit hit : (List<TextHit>) hits) {
                if (hit.bounds.contains(point)) {
                    return hit.text;
                }
            }
        }

        return null;
    }

    /**
     * Releases the native layout. The next styled measure builds a fresh one through getLayout.
     */
    public final void disposeLayout() {
        if (layout != null) {
            layout.dispose();
            layout = null;
        }

    }

    public final void setStyler(@NotNull TextTruncator styler) {
        this.styler = styler;
    }

    private TextLayout getLayout(Widget widget) {
        if (layout == null) {
            // Orientation comes from the widget's style bits, masked to the two direction flags,
            // and is fixed when the layout is first created.
            int orientation = widget.getStyle() & (SWT.RIGHT_TO_LEFT | SWT.LEFT_TO_RIGHT);
            layout = new TextLayout(widget.getDisplay());
            this.layout.setOrientation(orientation);
        }

        TextLayout result;
        if ((result = layout) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return result;
        }
    }
}
