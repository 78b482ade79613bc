/*
 * Set backed by an ArrayList. add checks list.contains before appending, so duplicates judged by
 * equals are rejected. The other methods read or change the list directly. Each lookup and each
 * add scans the whole list, so their cost grows linearly with the size.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Set backed by a list, keeping insertion order.
 */
public class ListSet extends AbstractSetBase
{
    private final List list;

    public ListSet()
    {
        this(1);
    }

    private ListSet(int initialCapacity)
    {
        list = new ArrayList(1);
    }

    public boolean add(Object o)
    {
        // Returns false without any change when an equal element is already held; this check is
        // what keeps the list free of duplicates.
        if (list.contains(o))
        {
            return false;
        }
        return list.add(o);
    }

    public boolean remove(Object o)
    {
        return list.remove(o);
    }

    public final boolean contains(Object o)
    {
        return list.contains(o);
    }

    public final Object[] toArray()
    {
        return list.toArray();
    }

    public final Object[] toArray(Object[] a)
    {
        return list.toArray(a);
    }

    public final Iterator iterator()
    {
        // The list's own iterator is returned, so its remove changes this set directly.
        return list.iterator();
    }

    public final int size()
    {
        return list.size();
    }

    public final boolean isEmpty()
    {
        return list.isEmpty();
    }

    public final boolean containsAll(Collection c)
    {
        return list.containsAll(c);
    }

    public String toString()
    {
        return list.toString();
    }
}
