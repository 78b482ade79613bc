/*
 * Picks a diff strategy for a line range: strategies are tried in insertion order, and the first
 * whose isApplicable accepts the range computes the blocks.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import org.jetbrains.annotations.NotNull;

final class DiffStrategyChain {

    @NotNull
    private final List strategies = new ArrayList();

    public DiffStrategyChain(final SimilarityPredicate similarityPredicate, final SyncCancelable syncCancelable) {
        // Order matters: the Myers strategy handles small ranges, and the greedy one accepts any
        // range, so it must come last.
        strategies.add(new MyersDiffStrategy(similarityPredicate, syncCancelable));
        strategies.add(new GreedyDiffStrategy(similarityPredicate, syncCancelable));
    }

    public final List diff(final LineRange2 lineRange2) throws DiffException {
        final Iterator iterator = strategies.iterator();
        while (iterator.hasNext()) {
            final DiffStrategy next = (DiffStrategy) iterator.next();
            if (next.isApplicable(lineRange2)) {
                return next.diff(lineRange2);
            }
        }
        return Collections.singletonList(new ChangeBlock(0, lineRange2.getLength() - 1, 0, lineRange2.getOtherLength() - 1, false));
    }
}
