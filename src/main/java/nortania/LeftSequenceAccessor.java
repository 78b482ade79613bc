/*
 * Exposes the left side (A) of a StringSequence as the length and element accessor that
 * TokenInterner.encode walks.
 */
package nortania;

public final class LeftSequenceAccessor implements SequenceAccessor {
    @Override
    public final int length(final StringSequence sequence) {
        return sequence.getLengthA();
    }

    @Override
    public final Object element(final StringSequence sequence, final int n) throws DiffException {
        return sequence.getLeftItem(n);
    }
}
