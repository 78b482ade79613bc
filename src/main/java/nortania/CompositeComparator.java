/*
 * Chains comparators. compare asks each one in turn and returns the first non-zero result, so
 * later comparators only break ties left by earlier ones. If all of them return 0, the two objects
 * compare equal.
 */
package nortania;

import java.util.Comparator;

public final class CompositeComparator implements Comparator
{
    private final Comparator[] comparators;

    public CompositeComparator(Comparator first, Comparator second, Comparator... comparators)
    {
        if (first == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (second == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // The first two comparators are required and go in slots 0 and 1, with the varargs copied
        // after them. For example, two extra comparators give an array of length 4.
        this.comparators = new Comparator[comparators.length + 2];
        this.comparators[0] = first;
        this.comparators[1] = second;
        System.arraycopy(comparators, 0, this.comparators, 2, comparators.length);
    }

    public final int compare(Object o, Object o1)
    {
        for (final Comparator comparator : comparators)
        {
            int result = comparator.compare(o, o1);
            if (result != 0)
            {
                return result;
            }
        }
        return 0;
    }
}
