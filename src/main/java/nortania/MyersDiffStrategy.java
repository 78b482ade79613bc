/*
 * Diffs a small line range with TextDiffer over a RangeSequence, so lines count as equal when the
 * similarity predicate accepts them. It then turns the result into ChangeBlocks that cover both
 * spans from start to end.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

final class MyersDiffStrategy implements DiffStrategy {

    @NotNull
    private final SimilarityPredicate similarity;
    @NotNull
    private final SyncCancelable options;

    public MyersDiffStrategy(final SimilarityPredicate similarityPredicate, final SyncCancelable syncCancelable) {
        similarity = similarityPredicate;
        options = syncCancelable;
    }

    @Override
    public final boolean isApplicable(final LineRange2 lineRange2) {
        // Only ranges whose line-count product is at most 50 qualify: 7 by 7 gives 49 and passes,
        // while 8 by 7 gives 56 and falls through to the next strategy.
        return lineRange2.getLength() * lineRange2.getOtherLength() <= 50;
    }

    @Override
    public final List diff(final LineRange2 lineRange2) throws DiffException {
        final RangeSequence sequence = new RangeSequence(lineRange2, similarity, options);
        final IdentityLabelProvider labelProvider = new IdentityLabelProvider(sequence);
        final List changes = new TextDiffer(sequence, labelProvider).diff();
        final int length = lineRange2.getLength();
        final int otherLength = lineRange2.getOtherLength();
        final List blocks = new ArrayList(changes.size());
        int next = 0;
        int otherNext = 0;
        // matched ranges become unchanged blocks, the gaps between them changed blocks
        for (final Object item : changes) {
            final ChangeRange change = (ChangeRange) item;
            final int startA = change.getStartA();
            final int startB = change.getStartB();
            final int endA = change.getEndA();
            final int endB = change.getEndB();
            // Example: with lengths 5 and 4 and one matched range 2..3 against 1..2, the output is
            // gap 0..1/0..0 flagged true, match 2..3/1..2 flagged false, and tail 4..4/3..3
            // flagged true from the check below.
            if (startA > next || startB > otherNext) {
                GuiUtils.assertTrue(startA > next && startB > otherNext);
                blocks.add(new ChangeBlock(next, startA - 1, otherNext, startB - 1, true));
            }
            blocks.add(new ChangeBlock(startA, endA, startB, endB, false));
            next = endA + 1;
            otherNext = endB + 1;
        }
        // A trailing gap must exist on both sides or on neither.
        if (next < length || otherNext < otherLength) {
            GuiUtils.assertTrue(next < length && otherNext < otherLength);
            blocks.add(new ChangeBlock(next, length - 1, otherNext, otherLength - 1, true));
        }
        return blocks;
    }
}
