package nortania;

/**
 * A diff sequence whose elements on both sides can be read, so they can be interned.
 */
public interface StringSequence extends DiffSequence {
    /**
     * Both sides are read by index, and either read may throw DiffException.
     */
    Object getLeftItem(int index) throws DiffException;

    Object getRightItem(int index) throws DiffException;
}
