/*
 * Flattens a collection of LayoutGroup2 items into a single iterator over the controls that each
 * item's iterateComponents yields. It works ahead, so innerIterator is always either null or has a
 * next element, and hasNext only needs to test that.
 */
package nortania;

import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.eclipse.swt.widgets.Control;

final class ControlIterator
implements Iterator {
    private final Iterator outerIterator;
    private Iterator innerIterator;

    ControlIterator(Collection items) {
        this.outerIterator = items.iterator();
        this.advance();
    }

    @Override
    public final boolean hasNext() {
        if (this.innerIterator != null && this.innerIterator.hasNext()) {
            return true;
        }
        return false;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Pulls outer items until one gives a non-empty inner iterator. Empty items are skipped, and
     * innerIterator is left null when the outer collection runs out; for example, [empty, empty]
     * ends with null.
     */
    private void advance() {
        do {
            this.innerIterator = null;
            if (!this.outerIterator.hasNext()) {
                return;
            }
            LayoutGroup2 item = (LayoutGroup2)this.outerIterator.next();
            this.innerIterator = item.iterateComponents();
        } while (!this.innerIterator.hasNext());
    }

    @Override
    public final Object next() {
        if (this.innerIterator == null) {
            throw new NoSuchElementException();
        }
        Control result = (Control)this.innerIterator.next();
        // Moves to the next non-empty item as soon as the current one is drained, which keeps the
        // invariant that hasNext relies on.
        if (!this.innerIterator.hasNext()) {
            this.advance();
        }
        return result;
    }
}
