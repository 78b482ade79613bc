/*
 * Base comparator that orders objects by the boolean result of a subclass's test, comparing the
 * two results with CompareUtils.compareBooleans.
 */
package nortania;

import java.util.Comparator;

public abstract class KeyComparator implements Comparator
{
    protected abstract boolean test(Object object);

    public final int compare(Object o, Object o1)
    {
        return CompareUtils.compareBooleans(test(o), test(o1));
    }
}
