/*
 * Hash set whose equality and hashing come from a HashingEquivalence strategy, built as an array
 * of HashNode bucket chains. add, contains and removeNode mask null as NULL_KEY, spread the
 * strategy hash with hash, choose a bucket with hash & (table.length - 1), and walk that chain,
 * comparing the cached hash before calling the strategy. The table length is always a power of two
 * and doubles once size passes threshold. modCount counts structural changes and is read by
 * SetHashIterator, which also drives toArray, toString, retainAll and part of removeAll.
 */
package nortania;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Hash set whose element equality and hashing are decided by a {@link HashingEquivalence}.
 */
public final class StrategyHashSet implements Set
{

    /**
     * Bucket array whose length is a power of two, so hash & (length - 1) is always a valid index;
     * SetHashIterator reads it directly.
     */
    HashNode[] table;
    private final HashingEquivalence strategy;
    /**
     * Number of stored elements, also read directly by SetHashIterator.
     */
    int size;

    /*
     * Size above which the table is doubled.
     */
    private int threshold;

    /**
     * Fraction of the table length that size may reach before the table doubles.
     */
    private final float loadFactor;

    /**
     * Incremented on each insert of a new element, each removal and each clear; iterators compare
     * it against their saved copy to detect outside changes.
     */
    volatile int modCount;

    /**
     * Sentinel stored as the node key in place of null, so neither the strategy nor hash ever
     * receives a null.
     */
    static final Object NULL_KEY = new Object();

    public StrategyHashSet()
    {
        // With HashingEquivalence.EQUALS, 16 buckets and a load factor of 0.75, the threshold is
        // 12, so the first resize happens on the 13th element.
        this(HashingEquivalence.EQUALS, 16, 0.75f);
    }

    public StrategyHashSet(HashingEquivalence strategy)
    {
        this(requireNotNull(strategy), 16, 0.75f);
    }

    private StrategyHashSet(HashingEquivalence strategy, int initialCapacity, float loadFactor)
    {
        this.strategy = requireNotNull(strategy);
        int capacity;

        /*
         * Ensure capacity is in range; power of 2 is maintained.
         */
        initialCapacity = GuiUtils.clamp(1, initialCapacity, (capacity = 1) << 30);
        // Rounds up to a power of two: a request of 20 gives a capacity of 32, while 16 stays 16.
        while (capacity < initialCapacity)
        {
            capacity <<= 1;
        }

        this.loadFactor = loadFactor;

        threshold = (int)(capacity * this.loadFactor);

        table = new HashNode[capacity];
    }

    private static HashingEquivalence requireNotNull(HashingEquivalence strategy)
    {
        if (strategy == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return strategy;
    }

    public final boolean add(Object key)
    {
        // The masked key is what gets hashed, compared and stored as the node key. The original
        // key is kept as the node value, and that is what iteration returns.
        Object maskedKey = maskNull(key);

        int hash = hash(maskedKey);

        int i = hash & (table.length - 1);

        for (HashNode p = table[i]; p != null; p = p.next)
        {
            if (p.hash == hash && equivalent(maskedKey, p.key))
            {
                // An equivalent element is already present. Its stored element is replaced by the
                // new one, size and modCount stay unchanged, and the result is true only if the
                // replaced element was null. Re-adding an equal non-null element therefore returns
                // false.
                Object oldValue = p.value; p.value = key; return oldValue == null;
            }
        }

        modCount++;

        HashNode[] keyed;

        // New nodes are inserted at the head of the bucket chain.
        table[i] = new HashNode(hash, maskedKey, key, table[i]);

        /*
         * Grow the table once the threshold is exceeded.
         */
        if (++size > threshold)
        {
            i = table.length << 1;

            keyed = table;

            // At the maximum length of 1 << 30 the table stops growing, and threshold becomes
            // Integer.MAX_VALUE so this check can no longer trigger.
            if (keyed.length == 1 << 30)
            {
                threshold = Integer.MAX_VALUE;
            }
            else
            {
                // Otherwise the table doubles: for example, 16 buckets become 32 and threshold
                // goes from 12 to 24.
                keyed = new HashNode[i];

                transfer(table, keyed);

                table = keyed;

                threshold = (int)(i * loadFactor);
            }
        }

        return true;
    }

    public final boolean addAll(Collection coll)
    {
        boolean modified = false;

        // Returns true if any add returned true, so an element equivalent to one already held
        // counts as no change unless the held element was null.
        for (Object elem : coll)
        {
            if (add(elem))
            {
                modified = true;
            }
        }
        return modified;
    }

    public final boolean remove(Object key)
    {
        return removeNode(key) != null;
    }

    public final boolean removeAll(Collection coll)
    {
        boolean modified = false;

        // Walks the smaller side. When this set is larger, each element of coll is removed using
        // the strategy's equivalence. Otherwise this set is iterated, and elements for which
        // coll.contains is true are removed through the iterator, so coll's own equality decides.
        if (size() > coll.size())
        {
            for (Object elem : coll)
            {
                modified |= remove(elem);
            }
        }
        else
        {
            for (Iterator i = iterator(); i.hasNext();)
            {
                if (coll.contains(i.next()))
                {
                    i.remove();
                    modified = true;
                }
            }
        }
        return modified;
    }

    public final boolean retainAll(Collection c)
    {
        boolean modified = false;

        for (Iterator it = iterator(); it.hasNext();)
        {
            // Membership is decided by c.contains, so c's equality applies rather than the
            // strategy. Removing through the iterator keeps its modCount in step.
            if (!c.contains(it.next()))
            {
                it.remove();
                modified = true;
            }
        }
        return modified;
    }

    public final void clear()
    {
        modCount++;

        // Empties each bucket but keeps the current table length, so a grown table is not shrunk.
        for (int t = 0; t < table.length;)
        {
            table[t++] = null;
        }

        size = 0;
    }

    public final Iterator iterator()
    {
        return new SetElementIterator(this);
    }

    public final int size()
    {
        return size;
    }

    public final boolean isEmpty()
    {
        return size == 0;
    }

    public final boolean contains(Object key)
    {
        return findInBuckets(key) != null;
    }

    public final boolean containsAll(Collection coll)
    {
        for (Object elem : coll)
        {
            if (!contains(elem))
            {
                return false;
            }
        }
        return true;
    }

    public final Object[] toArray()
    {
        Object[] a = new Object[size()];
        int i = 0;

        Iterator it = iterator();

        while (it.hasNext())
        {
            a[i++] = it.next();
        }

        return a;
    }

    /**
     * Follows the Collection contract: an array that is too short is replaced by a new one of the
     * same component type, and when the array is longer a null is written just after the last
     * element.
     */
    public final Object[] toArray(Object[] a)
    {
        int size = size();

        if (a.length < size)
            a = (Object[])Array.newInstance(a.getClass().getComponentType(), size);

        Iterator it = iterator();

        for (int i = 0; i < size; i++)
        {
                a[i] = it.next();
        }

        if (a.length > size)
        {
            a[size] = null;
        }

        return a;
    }

    public final String toString()
    {
        StringBuffer buf = new StringBuffer();

        buf.append("[");

        boolean comma = false;

        for (Object o : this)
        {
            if (comma)
            {
                buf.append(", ");
            }
            // A set that contains itself prints a marker instead of recursing into its own
            // toString.
            buf.append(o == this ? "(this Collection)" : String.valueOf(o));
            comma = true;
        }

        buf.append("]");

        return buf.toString();
    }

    /**
     * Unlinks the node whose key is equivalent to key and returns it, or returns null when nothing
     * matches. It serves both remove and SetHashIterator.remove.
     */
    final HashNode removeNode(Object key)
    {
        key = maskNull(key);

        int hash = hash(key);

        int i = hash & (table.length - 1);

        HashNode prev, p;

        for (prev = p = table[i]; p != null; )
        {
            HashNode next = p.next;

            if (p.hash == hash && equivalent(key, p.key))
            {
                modCount++;
                size--;

                // prev equals p only at the chain head, where the bucket slot itself must be
                // pointed at next.
                if (prev == p)
                {
                    table[i] = next;
                }
                else
                {
                    prev.next = next;
                }
                return p;
            }

            // Advances both pointers: prev takes the node just checked and p takes its successor.
            p = (prev = p).next;
        }
        return p;
    }

    /**
     * Same lookup as add and removeNode, but without changing anything; it returns the matching
     * node or null.
     */
    private HashNode findInBuckets(Object key)
    {
        key = maskNull(key);

        int hash = hash(key);

        HashNode found = null;

        for (HashNode p = table[hash & (table.length - 1)]; p != null; p = p.next)
        {
            if (p.hash == hash && equivalent(key, p.key))
            {
                found = p;  break;
            }
        }

        return found;
    }

    /**
     * Invoke the likewise named method of the HashingEquivalence instance.
     *
     * @param a                First object instance
     * @param b              Second object instance
     * @return True if the values are equivalent; false otherwise.
     */
    private boolean equivalent(Object a, Object b)
    {
        return strategy.equivalent(a, b);
    }

    /**
     * Moves every node from src to dst by its cached hash, so the strategy is not called again.
     * Each node is pushed onto the head of its new bucket, which reverses the relative order
     * within a chain, and each src slot is nulled as it is emptied. For example, going from 16 to
     * 32 buckets, a hash whose low bits are 10101 moves from bucket 5 to bucket 21.
     */
    private static void transfer(final HashNode[] src, final HashNode[] dst)
    {

        for (int j = 0; j < src.length; j++)
        {
        	HashNode e;
        
            if ((e = src[j]) != null)
            {
            	HashNode next;
                src[j] = null;

                int idx;

                do
                {
                    next = e.next;

                    idx = e.hash & (dst.length - 1);
                    e.next = dst[idx];
                    dst[idx] = e;
                }
                while ((e = next) != null);
            }
        }
    }

    /**
     * Spreads the strategy's hash bits so the low bits used for the bucket index depend on the high ones too.
     */
    private int hash(final Object key)
    {
        int h = strategy.hash(key);

        // Only the low log2(table.length) bits choose the bucket, for example the low 4 bits with
        // 16 buckets, so these shifts fold higher bits into them.
        h += ~(h << 9);
        h ^= h >>> 14;
        h += h << 4;
        h ^= h >>> 10;

        return h;
    }
    /**
     * Masks null values for storage in hash tables.
     * A null is replaced with {@link #NULL_KEY}.
     *
     * @param obj key to mask
     *
     * @return Same key object passed unless it is null, then {@link #NULL_KEY}
     */
    private static Object maskNull(final Object obj)
    {
        return obj != null ? obj : NULL_KEY;
    }
}
