package nortania;

/**
 * Implementations may treat the result as "lines are similar".
 */
public interface SimilarityPredicate {
    boolean isSignificantChange(String line, String other, SyncCancelable options) throws DiffException;
}
