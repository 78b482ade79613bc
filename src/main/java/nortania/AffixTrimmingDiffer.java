/*
 * Wraps another diff algorithm factory and narrows each change range it reports by trimming the
 * characters that match at the range's start and at its end. The splitter comes unchanged from the
 * wrapped factory.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

public final class AffixTrimmingDiffer implements DiffAlgorithmFactory {
    public AffixTrimmingDiffer(DiffAlgorithmFactory differ) {
        if (differ == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.inner = differ;
        }
    }

    @Override
    public final SimilarityPredicate createSplitter() {
        return this.inner.createSplitter();
    }

    @Override
    public final List computeDiff(String a, String b, SyncCancelable watchdog) throws DiffException {
        List changes = this.inner.computeDiff(a, b, watchdog);
        List result = new ArrayList(changes.size());

        for (ChangeRange change : (List<ChangeRange>) changes) {
            int startA = change.getStartA();
            int endA = change.getEndA();
            int startB = change.getStartB();
            int endB = change.getEndB();
            // drop the common prefix
            while (startA <= endA && startB <= endB && a.charAt(startA) == b.charAt(startB)) {
                startA++;
                startB++;
            }
            // drop the common suffix
            while (startA <= endA && startB <= endB && a.charAt(endA) == b.charAt(endB)) {
                endA--;
                endB--;
            }

            // Ends are inclusive. For a range of abXcd against abYcd, both loops stop at X and Y,
            // which leaves one character on each side. For ab against abc, the prefix loop uses up
            // side A, leaving A empty with start past end and only c on side B. Every output range
            // has the kind different.
            result.add(new ChangeRange("different", startA, endA, startB, endB));
        }

        return result;
    }

    private final DiffAlgorithmFactory inner;
}
