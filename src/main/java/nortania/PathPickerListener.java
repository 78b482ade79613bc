/*
 * History panel for the directory compare dialog: choosing a history entry puts its left and right
 * paths into the dialog's two directory editors and clears an editor whose path is null.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.Nullable;

final class PathPickerListener extends FileHistoryPanel {
    private DirectoryComparePage owner;

    /**
     * The two boolean parameters are ignored; the superclass always gets false and true.
     */
    PathPickerListener(DirectoryComparePage owner, boolean unusedFirst, boolean unusedSecond, Shell parent) {
        super(false, true, parent);
        this.owner = owner;
    }

    @Override
    protected final void applyHistoryEntry(@Nullable String left, @Nullable String right, boolean firstFlag, boolean secondFlag) {
        this.owner.leftChooser.setFile(left != null ? new java.io.File(left) : null);
        this.owner.rightChooser.setFile(right != null ? new java.io.File(right) : null);
    }
}
