/*
 * Holds a left and a right 16 by 16 sprite for each folder status, cut from the directories image.
 * Each status uses its own row, with column 0 for the left side and column 1 for the right.
 */
package nortania;

import com.miratra.sync.gui.ImageSheet;
import com.miratra.sync.gui.Sprite;

public final class DiffStatusIcons {
    /**
     * Must stay declared before the constants, because static initialisers run in textual order
     * and the constructor reads it.
     */
    private static final ImageSheet iconSheet = new ImageSheet(FileCompareIcons.getDirectoriesIcon(), 16, 16);
    public static final DiffStatusIcons EQUAL = new DiffStatusIcons("equal", 0);
    public static final DiffStatusIcons ONLY_LEFT = new DiffStatusIcons("onlyLeft", 1);
    public static final DiffStatusIcons ONLY_RIGHT = new DiffStatusIcons("onlyRight", 2);
    public static final DiffStatusIcons INHERITED_MODIFIED = new DiffStatusIcons("inherited modified", 3);
    public static final DiffStatusIcons MODIFIED = new DiffStatusIcons("modified", 4);
    private final Sprite leftIcon;
    private final Sprite rightIcon;
    private final String label;

    /**
     * lineIndex picks the row, so ONLY_RIGHT with 2 takes sprites (0, 2) and (1, 2).
     */
    private DiffStatusIcons(final String label, final int lineIndex) {
        this.leftIcon = iconSheet.createSprite(0, lineIndex);
        this.rightIcon = iconSheet.createSprite(1, lineIndex);
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }

    public final Sprite getIcon(final boolean rightIcon) {
        return rightIcon ? this.rightIcon : leftIcon;
    }
}
