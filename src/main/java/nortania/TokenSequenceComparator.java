/*
 * Turns both sides of a StringSequence into int ids through one shared TokenInterner, so element
 * comparisons become integer equality. Every comparison calls release() first. getLength reports
 * the number of distinct tokens across both sides.
 */
package nortania;

public final class TokenSequenceComparator extends SourceTable {
    private final TokenInterner interner;
    private final int[] leftIds;
    private final int[] rightIds;

    public TokenSequenceComparator(final StringSequence sequence, final SyncCancelable syncCancelable) throws DiffException {
        super(syncCancelable);
        // The capacity hint is the total element count, the largest number of distinct tokens the
        // two sides can hold.
        this.interner = new TokenInterner(sequence.getLengthA() + sequence.getLengthB());
        // Sharing the interner makes a left id equal a right id exactly when the elements are
        // equal; for example, left "x", "y" become [0, 1] and right "y", "z" then become [1, 2].
        this.leftIds = this.interner.encode(sequence, new LeftSequenceAccessor());
        this.rightIds = this.interner.encode(sequence, new RightSequenceAccessor());
    }

    @Override
    public final int getLeftCount() {
        return this.leftIds.length;
    }

    @Override
    public final int getRightCount() {
        return this.rightIds.length;
    }

    @Override
    public final boolean elementsEqual(final int n, final int n2) throws SyncCancelledException {
        this.release();
        return this.leftIds[n] == this.rightIds[n2];
    }

    @Override
    public final boolean matchesLeft(final int n, final int n2) throws SyncCancelledException {
        this.release();
        return this.leftIds[n] == this.rightIds[n2];
    }

    @Override
    public final boolean matchesRight(final int n, final int n2) throws SyncCancelledException {
        // Compares two positions within the left ids, unlike elementsEqual, which compares across
        // sides.
        this.release();
        return this.leftIds[n] == this.leftIds[n2];
    }

    @Override
    public final boolean matchesBoth(final int n, final int n2) throws SyncCancelledException {
        // Compares two positions within the right ids.
        this.release();
        return this.rightIds[n] == this.rightIds[n2];
    }

    @Override
    public final int getLength() {
        return this.interner.getSize();
    }

    @Override
    public final int[] getRowIndices() {
        // Returns the internal array itself, so a caller that writes to it changes what the
        // comparisons see.
        return this.leftIds;
    }

    @Override
    public final int[] getColumnIndices() {
        return this.rightIds;
    }

    @Override
    public final int getLengthA() {
        return this.leftIds.length;
    }

    @Override
    public final int getLengthB() {
        return this.rightIds.length;
    }
}
