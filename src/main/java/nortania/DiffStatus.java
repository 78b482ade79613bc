/*
 * Fixed set of five folder-level comparison states, each with a lowercase text for toString and a
 * left and right icon pair from DiffStatusIcons. With a private constructor and no equals,
 * constants are compared by identity.
 */
package nortania;

import com.miratra.sync.gui.Sprite;

public final class DiffStatus {
    public static final DiffStatus EQUAL = new DiffStatus("equal", DiffStatusIcons.EQUAL);
    public static final DiffStatus MODIFIED = new DiffStatus("modified", DiffStatusIcons.MODIFIED);
    public static final DiffStatus INHERITED_MODIFIED = new DiffStatus("inheritedModified", DiffStatusIcons.INHERITED_MODIFIED);
    public static final DiffStatus ONLY_LEFT = new DiffStatus("onlyLeft", DiffStatusIcons.ONLY_LEFT);
    public static final DiffStatus ONLY_RIGHT = new DiffStatus("onlyRight", DiffStatusIcons.ONLY_RIGHT);

    private final DiffStatusIcons icons;
    private final String label;

    private DiffStatus(final String label, final DiffStatusIcons icons) {
        this.label = label;
        this.icons = icons;
    }

    @Override
    public final String toString() {
        return label;
    }

    /**
     * true selects the right-side icon, false the left-side one.
     */
    public final Sprite getIcon(final boolean rightIcon) {
        return icons.getIcon(rightIcon);
    }
}
