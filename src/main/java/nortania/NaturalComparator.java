/*
 * Compares objects by their natural ordering. Both are cast to Comparable, so a non-Comparable
 * argument throws ClassCastException, and the pair is then passed to CompareUtils.compareNullable.
 */
package nortania;

import java.util.Comparator;

public final class NaturalComparator implements Comparator
{
    public final int compare(Object o, Object o1)
    {
        Comparable cmp = (Comparable)o;
        Comparable cmp1 = (Comparable)o1;
        return CompareUtils.compareNullable(cmp, cmp1);
    }
}
