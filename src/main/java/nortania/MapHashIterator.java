/*
 * Base iterator over StrategyHashMap entries. The constructor finds the highest non-empty bucket.
 * nextNode returns the pending entry and looks ahead to the next one, first along the chain and
 * then down through lower buckets. remove deletes the last returned entry through
 * StrategyHashMap.removeEntry. A saved copy of the map's modCount is checked before each step, so
 * a change made outside this iterator raises ConcurrentModificationException. Subclasses choose
 * what next returns from the entry.
 */
package nortania;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class MapHashIterator implements Iterator
{

    /**
     * Entry that the following nextNode call will return, or null when iteration is finished.
     */
    private HashEntry next;
    private int expectedModCount;
    /**
     * Bucket that next came from; the look-ahead scan continues below it.
     */
    private int index;
    private HashEntry current;
    private StrategyHashMap map;

    MapHashIterator(final StrategyHashMap m)
    {
        map = m;
        expectedModCount = m.modCount;
        final HashEntry[] tab;
        int i = (tab = m.table).length;
        HashEntry next = null;
        if (m.size != 0)
        {
            // Scans from the top bucket down. i ends as the index of the first non-empty bucket
            // found; for example, with 16 buckets and only bucket 5 filled, i ends at 5.
            while (i > 0 && (next = tab[--i]) == null) {}
        }
        this.next = next;
        index = i;
    }

    @Override
    public boolean hasNext()
    {
        return next != null;
    }

    protected final HashEntry nextNode()
    {
        if (map.modCount != expectedModCount)
        {
            throw new ConcurrentModificationException();
        }
        final HashEntry e;
        if ((e = this.next) == null)
        {
            throw new NoSuchElementException();
        }
        HashEntry p = e.next;
        final HashEntry[] tab = map.table;
        int i = this.index;
        while (p == null && i > 0)
        {
            p = tab[--i];
        }
        this.index = i;
        this.next = p;
        return current = e;
    }

    public void remove()
    {
        if (current == null)
        {
            throw new IllegalStateException();
        }
        if (map.modCount != expectedModCount)
        {
            throw new ConcurrentModificationException();
        }
        final Object objectToRemove = current.key;
        // current is cleared first, so a second remove without an intervening next throws
        // IllegalStateException.
        current = null;
        StrategyHashMap.removeEntry(map, objectToRemove);
        // Resynchronizing here keeps this iterator's own removal from tripping the modCount check
        // on the next call.
        expectedModCount = map.modCount;
    }
}
