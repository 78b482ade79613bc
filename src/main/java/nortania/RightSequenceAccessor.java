/*
 * Counterpart of LeftSequenceAccessor for the right side (B) of a StringSequence, used to encode
 * right-hand tokens.
 */
package nortania;

public final class RightSequenceAccessor implements SequenceAccessor {
    @Override
    public final int length(final StringSequence sequence) {
        return sequence.getLengthB();
    }

    @Override
    public final Object element(final StringSequence sequence, final int n) throws DiffException {
        return sequence.getRightItem(n);
    }
}
