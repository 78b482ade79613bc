package nortania;

/**
 * Picks one side of a StringSequence.
 */
public interface SequenceAccessor {
    /**
     * Number of elements on the side this accessor picks.
     */
    int length(StringSequence sequence);

    Object element(StringSequence sequence, int index) throws DiffException;
}
