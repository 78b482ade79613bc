/*
 * Presents a LineRange2 as a diff sequence whose elements are lines, with side A the range's left
 * span and side B its other span.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class RangeSequence implements DiffSequence {

    @NotNull
    private final LineRange2 range;
    @NotNull
    private final SimilarityPredicate similarity;
    @NotNull
    private final SyncCancelable options;

    public RangeSequence(final LineRange2 range2, final SimilarityPredicate similarityPredicate, final SyncCancelable syncCancelable) {
        range = range2;
        similarity = similarityPredicate;
        options = syncCancelable;
    }

    @Override
    public final int getLengthA() {
        return range.getLength();
    }

    @Override
    public final int getLengthB() {
        return range.getOtherLength();
    }

    @Override
    public final boolean elementsEqual(final int line, final int other) throws DiffException {
        final String line2 = range.getLine(line);
        final String otherLine = range.getOtherLine(other);
        // Equality means similarity, not identical text; a null line on either side never matches,
        // and options is handed to the predicate.
        return line2 != null && otherLine != null && similarity.isSimilar(line2, otherLine, options);
    }
}
