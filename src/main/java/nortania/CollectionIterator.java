/*
 * Read-only iterator over a collection: hasNext and next delegate to the iterator the collection
 * returns at construction, and remove always throws UnsupportedOperationException, so callers
 * cannot change the collection through this iterator.
 */
package nortania;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CollectionIterator implements Iterator
{
    private final Iterator iterator;

    public CollectionIterator(Collection collection)
    {
        if (collection == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        iterator = collection.iterator();
    }

    public final boolean hasNext()
    {
        // If collection.iterator() returned null, hasNext reports false and next throws
        // NoSuchElementException instead of a NullPointerException.
        return iterator != null && iterator.hasNext();
    }

    public final Object next()
    {
        if (iterator == null)
        {
            throw new NoSuchElementException();
        }
        return iterator.next();
    }

    public final void remove()
    {
        throw new UnsupportedOperationException();
    }
}
