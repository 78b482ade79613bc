/*
 * Adapts two strings to the diff interfaces so a diff runs character by character: left is side A,
 * right is side B, and each index is a char position. The comparison methods other than
 * matchesLeft call options.checkCancelled first, so a cancelled sync stops the diff with
 * SyncCancelledException; matchesLeft gets the same check through elementsEqual.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class CharSequenceDiffInput implements DiffSequence, DiffSource {

    @NotNull
    private final String left;
    @NotNull
    private final String right;
    @NotNull
    private final SyncCancelable options;

    public CharSequenceDiffInput(final String left, final String right, final SyncCancelable options) {
        this.left = left;
        this.right = right;
        this.options = options;
    }

    @Override
    public final int getLengthA() {
        return left.length();
    }

    @Override
    public final int getLengthB() {
        return right.length();
    }

    @Override
    public final boolean elementsEqual(final int line, final int other) throws SyncCancelledException {
        options.checkCancelled();
        return left.charAt(line) == right.charAt(other);
    }

    @Override
    public final boolean matchesLeft(final int line, final int other) throws SyncCancelledException {
        return elementsEqual(line, other);
    }

    @Override
    public final boolean matchesRight(final int line, final int other) throws SyncCancelledException {
        options.checkCancelled();
        // Both indexes address left here; an index outside left's length makes charAt throw
        // StringIndexOutOfBoundsException.
        return left.charAt(line) == left.charAt(other);
    }

    @Override
    public final boolean matchesBoth(final int line, final int other) throws SyncCancelledException {
        options.checkCancelled();
        return right.charAt(line) == right.charAt(other);
    }

    /**
     * The counts equal the lengths reported by getLengthA and getLengthB.
     */
    @Override
    public final int getLeftCount() {
        return left.length();
    }

    @Override
    public final int getRightCount() {
        return right.length();
    }
}
