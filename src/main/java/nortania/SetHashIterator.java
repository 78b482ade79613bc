/*
 * Base iterator over the nodes of a StrategyHashSet. The constructor finds the highest non-empty
 * bucket. nextNode returns the pending node and looks ahead, first along its chain and then down
 * through lower buckets. remove deletes the last returned node with removeNode. A saved copy of
 * the set's modCount is checked before each step, so changes made outside this iterator raise
 * ConcurrentModificationException.
 */
package nortania;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class SetHashIterator implements Iterator
{
    private HashNode next;
    private int expectedModCount;
    private int index;
    private HashNode current;
    private StrategyHashSet set;

    SetHashIterator(final StrategyHashSet strategyHashSet)
    {
        set = strategyHashSet;
        expectedModCount = strategyHashSet.modCount;
        final HashNode[] tab;
        int i = (tab = strategyHashSet.table).length;
        HashNode next = null;

        if (strategyHashSet.size != 0)
        {
            // The post-decrement leaves i at the index of the bucket just read. For example, with
            // 16 buckets and only bucket 5 filled, next is the head of bucket 5 and index is 5.
            while (i-- > 0 && (next = tab[i]) == null) {}
        }
        this.next = next;
        index = i;
    }

    public boolean hasNext()
    {
        return next != null;
    }

    protected final HashNode nextNode()
    {
        if (set.modCount != expectedModCount)
        {
            throw new ConcurrentModificationException();
        }
        final HashNode e;
        if ((e = this.next) == null)
        {
            throw new NoSuchElementException();
        }
        HashNode p = e.next;
        int i = this.index;
        // index is kept across calls so each bucket is visited once. The scan stops at bucket 0,
        // and a null next then ends iteration.
        while (p == null && i > 0)
        {
            p = set.table[--i];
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
        if (set.modCount != expectedModCount)
        {
            throw new ConcurrentModificationException();
        }
        final Object objectToRemove = current.key;
        // current is cleared first, so a second remove before the next call to next throws
        // IllegalStateException.
        current = null;
        set.removeNode(objectToRemove);
        // Taking the new modCount lets iteration continue after this iterator's own removal. The
        // look-ahead node in next stays valid, because only current was unlinked.
        expectedModCount = set.modCount;
    }
}
