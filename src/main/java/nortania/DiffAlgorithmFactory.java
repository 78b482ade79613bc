package nortania;

import java.util.List;

/**
 * Inner-line differ: compares two lines and gives the changed character ranges, and makes the
 * predicate that tells whether two lines are similar.
 */
public interface DiffAlgorithmFactory {
    /**
     * Makes the predicate that tells whether two lines are similar enough to pair.
     */
    SimilarityPredicate createSplitter();

    /**
     * Returns the changes as ChangeRange objects with inclusive character ranges.
     */
    List computeDiff(String a, String b, SyncCancelable cancelable) throws DiffException;
}
