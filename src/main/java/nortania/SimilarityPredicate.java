package nortania;

/**
 * Tells whether two lines are similar enough to be paired.
 */
public interface SimilarityPredicate {
    boolean isSimilar(String line, String other, SyncCancelable options) throws DiffException;
}
