package nortania;

import java.util.Iterator;
import org.jetbrains.annotations.NotNull;

/**
 * Turns each left element into a triple of left, node and right; every element from the source
 * must be a DiffSideView.
 */
final class DiffTripleIterator implements Iterator {
    @NotNull
    private final Iterator delegate;

    public DiffTripleIterator(final Iterable p0) {
        super();
        this.delegate = p0.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object next() {
        final DiffSideView left = (DiffSideView) this.delegate.next();
        final DiffBlock3 block = left.getNode();
        return new DiffElement[]{left, block, block.getRight()};
    }
}
