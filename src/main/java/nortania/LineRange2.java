/*
 * A view of one change block's two line spans inside a LineSource2, with indexes counted from each
 * span's start.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LineRange2 {

    @NotNull
    private final LineSource2 sequence;
    private final int start;
    private final int length;
    private final int otherStart;
    private final int otherLength;

    public LineRange2(final LineSource2 sequence, final ChangeBlock mergeHunk) {
        this.sequence = sequence;
        start = mergeHunk.getStartA();
        length = mergeHunk.getEndA() - mergeHunk.getStartA() + 1;
        otherStart = mergeHunk.getStartB();
        otherLength = mergeHunk.getEndB() - mergeHunk.getStartB() + 1;
    }

    public final int getLength() {
        return length;
    }

    public final int getOtherLength() {
        return otherLength;
    }

    /**
     * May return null, which the similarity checks treat as no match.
     */
    @Nullable
    public final String getLine(final int n) {
        return sequence.getLeftLine(start + n);
    }

    @Nullable
    public final String getOtherLine(final int n) {
        return sequence.getRightLine(otherStart + n);
    }
}
