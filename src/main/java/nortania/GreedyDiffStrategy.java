/*
 * Pairs similar lines of a range greedily in one forward pass, for ranges of any size. Both sides
 * get a status array that starts as "different", and each paired line becomes "equal". The arrays
 * then go to GuiUtils.diffSequences with this object as the callbacks, where isEqual reads a
 * status and createChange builds a ChangeBlock from four indexes and a status.
 */
package nortania;

import java.util.List;
import org.jetbrains.annotations.NotNull;

final class GreedyDiffStrategy implements DiffCallbacks, DiffStrategy {

    @NotNull
    private final SimilarityPredicate similarity;
    private final int baseIndex;
    @NotNull
    private final SyncCancelable options;

    public GreedyDiffStrategy(final SimilarityPredicate similarityPredicate, final SyncCancelable syncCancelable) {
        options = syncCancelable;
        baseIndex = 0;
        similarity = similarityPredicate;
    }

    @Override
    public final boolean isApplicable(final LineRange2 lineRange2) {
        return true;
    }

    @Override
    public final List diff(final LineRange2 lineRange2) throws DiffException {
        final String[] status = createStatusArray(lineRange2.getLength());
        final String[] otherStatus = createStatusArray(lineRange2.getOtherLength());
        final DiffPosition position = new DiffPosition();
        final DiffPosition otherPosition = new DiffPosition();
        final Skew skew = new Skew();
        // Stops once either side is used up; lines left over on the other side, like lines skipped
        // in a window, keep "different".
        while (position.leftIndex < lineRange2.getLength() && position.rightIndex < lineRange2.getOtherLength()) {
            final int n = lineRange2.getLength() - position.leftIndex;
            final int n2 = lineRange2.getOtherLength() - position.rightIndex;
            // Only the longer remaining side gets a nonzero skew, so the search slides along that
            // side alone. Example: with 5 left and 3 right lines remaining, leftSkew is 2 and
            // rightSkew 0, so left offsets 0, 1 and 2 are tried against the current right line.
            skew.leftSkew = Math.max(0, n - n2);
            skew.rightSkew = Math.max(0, n2 - n);
            // search the nearest pair of similar lines within the skew window
            boolean found = false;
            search:
            for (int i = 0; i <= skew.leftSkew; ++i) {
                for (int j = 0; j <= skew.rightSkew; ++j) {
                    otherPosition.leftIndex = position.leftIndex + i;
                    otherPosition.rightIndex = position.rightIndex + j;
                    boolean similar = false;
                    if (otherPosition.leftIndex < lineRange2.getLength() && otherPosition.rightIndex < lineRange2.getOtherLength()) {
                        final String line = lineRange2.getLine(otherPosition.leftIndex);
                        final String otherLine = lineRange2.getOtherLine(otherPosition.rightIndex);
                        // A null line on either side counts as not similar, so the predicate never
                        // sees null.
                        similar = line != null && otherLine != null && similarity.isSimilar(line, otherLine, options);
                    }
                    if (similar) {
                        found = true;
                        break search;
                    }
                }
            }
            if (found) {
                status[otherPosition.leftIndex] = "equal";
                otherStatus[otherPosition.rightIndex] = "equal";
            }
            // Without a match, otherPosition still holds the last pair tried, so the cursor skips
            // past the whole window; in the example that is three left lines and one right line.
            position.leftIndex = otherPosition.leftIndex + 1;
            position.rightIndex = otherPosition.rightIndex + 1;
        }
        return (List) GuiUtils.diffSequences(status, otherStatus, this);
    }

    @Override
    public final boolean isEqual(@NotNull final String s) {
        if (s == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return "equal".equals(s);
    }

    private static String[] createStatusArray(final int n) {
        final String[] array = new String[n];
        for (int i = 0; i < array.length; ++i) {
            array[i] = "different";
        }
        return array;
    }

    @Override
    public final Object createChange(final int n, final int n2, final int n3, final int n4, @NotNull final String s) {
        if (s == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        return new ChangeBlock(n, n2, n3, n4, "equal".equals(s));
    }
}
