/*
 * Adapts two string arrays to the diff interfaces so a diff runs element by element, with left as
 * side A and right as side B. It keeps the given arrays rather than copies, so changing them
 * during a diff changes its input.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class StringArrayDiffInput implements StringSequence, DiffSource {

    @NotNull
    private final String[] left;
    @NotNull
    private final String[] right;
    @NotNull
    private final SyncCancelable options;

    public StringArrayDiffInput(@NotNull final String[] left, @NotNull final String[] right, @NotNull final SyncCancelable cancelable) {
        // Null arguments are rejected with IllegalArgumentException before any field is set.
        if (left == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (right == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (cancelable == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.left = left;
        this.right = right;
        options = cancelable;
    }

    @Override
    public final int getLengthA() {
        return left.length;
    }

    @Override
    public final int getLengthB() {
        return right.length;
    }

    @Override
    public final boolean elementsEqual(final int line, final int other) throws SyncCancelledException {
        options.checkCancelled();
        // Entries of left must be non-null, since equals is called on them; a null right entry
        // just compares unequal.
        return left[line].equals(right[other]);
    }

    @Override
    public final boolean matchesLeft(final int line, final int other) throws SyncCancelledException {
        return elementsEqual(line, other);
    }

    /**
     * This and matchesBoth compare two entries of the same array and, unlike elementsEqual and
     * matchesLeft, do not check for cancellation.
     */
    @Override
    public final boolean matchesRight(final int line, final int other) {
        return left[line].equals(left[other]);
    }

    @Override
    public final boolean matchesBoth(final int line, final int other) {
        return right[line].equals(right[other]);
    }

    @Override
    public final Object getLeftItem(final int n) {
        return left[n];
    }

    @Override
    public final Object getRightItem(final int n) {
        return right[n];
    }

    /**
     * The counts equal getLengthA and getLengthB.
     */
    @Override
    public final int getLeftCount() {
        return left.length;
    }

    @Override
    public final int getRightCount() {
        return right.length;
    }
}
