/*
 * Per-file comparison outcome: present on only one side, modified, or unchanged. Each outcome has
 * a label for display and toString, the DiffStatus a folder takes from it, and a sort order. The
 * factory decides the outcome from file existence and calls the FileComparator only when both
 * sides are regular files.
 */
package nortania;

import java.io.File;

import com.miratra.sync.gui.Labeled;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileDiffType implements Labeled, Comparable {

    @NotNull
    public static FileDiffType of(@Nullable File leftFile, @Nullable File rightFile, FileComparator textFileDetector, ProgressMonitor monitor) {
        if (leftFile == null || !leftFile.isFile()) {
            if (rightFile == null || !rightFile.isFile()) {
                return UNCHANGED;
            }
            return ONLY_RIGHT;
        } else if (rightFile != null && rightFile.isFile()) {
            return textFileDetector.compareContents(leftFile, rightFile, monitor);
        }
        return ONLY_LEFT;
    }

    /**
     * Sort order follows the third argument, MODIFIED 0, ONLY_LEFT 1, ONLY_RIGHT 2, UNCHANGED 4,
     * and every kind except UNCHANGED maps to DiffStatus.MODIFIED.
     */
    public static final FileDiffType ONLY_LEFT = new FileDiffType("Only Left", DiffStatus.MODIFIED, 1);
    public static final FileDiffType ONLY_RIGHT = new FileDiffType("Only Right", DiffStatus.MODIFIED, 2);
    public static final FileDiffType MODIFIED = new FileDiffType("Modified", DiffStatus.MODIFIED, 0);
    public static final FileDiffType UNCHANGED = new FileDiffType("Unchanged", DiffStatus.EQUAL, 4);
    private final String label;
    private final DiffStatus status;
    private final int order;

    private FileDiffType(String label, DiffStatus status, int order) {
        this.label = label;
        this.status = status;
        this.order = order;
    }

    @Override
    public final String getLabel() {
        return label;
    }

    @Override
    public final String toString() {
        return label;
    }

    @Override
    public final int compareTo(Object o) {
        return CompareUtils.compareInts(order, ((FileDiffType) o).order);
    }

    public final DiffStatus getStatus() {
        return status;
    }
}
