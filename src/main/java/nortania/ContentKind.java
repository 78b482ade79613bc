/*
 * Fixed set of three content kinds, each with a name for toString, a label for display and an
 * order for sorting, plus a rule for combining the kinds of two sides.
 */
package nortania;

import com.miratra.sync.gui.Labeled;

public final class ContentKind implements Labeled, Comparable {
    /**
     * BINARY on either side wins; otherwise the result is TEXT even when both sides are NONE, so
     * merge(NONE, NONE) gives TEXT.
     */
    public static ContentKind merge(ContentKind value, ContentKind value2) {
        if (value != BINARY && value2 != BINARY) {
            GuiUtils.assertTrue(value == NONE || value == TEXT);
            GuiUtils.assertTrue(value2 == NONE || value2 == TEXT);
            return TEXT;
        } else {
            return BINARY;
        }
    }

    /**
     * Sort order comes from the third argument, TEXT 0, BINARY 1, NONE 2, not from declaration
     * order.
     */
    public static final ContentKind TEXT = new ContentKind("text", "Text", 0);
    public static final ContentKind BINARY = new ContentKind("binary", "Binary", 1);
    public static final ContentKind NONE = new ContentKind("none", "None", 2);
    private final String label;
    private final String name;
    private final int order;

    private ContentKind(final String name, final String label, final int value) {
        this.label = label;
        this.name = name;
        this.order = value;
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    @Override
    public final String toString() {
        return name;
    }

    @Override
    public final int compareTo(Object o) {
        // Throws ClassCastException for anything but a ContentKind.
        return CompareUtils.compareInts(order, ((ContentKind) o).order);
    }
}
