package nortania;

import java.util.Iterator;

/**
 * Iterates over {@link nortania.LinkedBlockKey} objects and returns each one
 * together with its peer.
 */
final class ItemPairIterator implements Iterator {


    // Private data -------------------------------------------------------------------------------


    private final Iterator delegate;


    // Construction -------------------------------------------------------------------------------


    /**
     * Construct the iterator.
     */
    public ItemPairIterator(Iterable iterable) {
        if (iterable == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The iterable is read once here; later changes to which iterator it returns do not affect
        // this instance.
        delegate = iterable.iterator();
    }


    // Implemented interface ----------------------------------------------------------------------


    /**
     * {@inheritDoc}
     * <p>
     * Return <code>true</code> if this iteration has more elements or <code>false</code> if the
     * last element has been reached.
     */
    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }


    /**
     * <p><strong>Not supported</strong>.</p>
     */
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }


    /**
     * {@inheritDoc}
     * <p>
     * Return the pair of the next elements, that means a two element array, where the first element
     * is the next element of the underlying iteration and the second its peer.
     */
    @Override
	public final Object next() {
        // Every element must be a LinkedBlockKey, otherwise the cast throws ClassCastException.
        LinkedBlockKey leftKey = (LinkedBlockKey)delegate.next();
        // Returns a fresh two-element array per call, the key first and its peer second; the peer
        // is passed through as returned by getPeer.
        return new LinkedBlockKey[] { leftKey, leftKey.getPeer() };
    }


}
