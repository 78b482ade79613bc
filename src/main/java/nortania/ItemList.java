/*
 * Keeps LayoutGroup2 items in insertion order, rejects null, and exposes all of their controls as
 * one flat sequence through ControlIterator.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ItemList {
    private final Collection<LayoutGroup2> items = new ArrayList<LayoutGroup2>(4);

    final Iterator iterator() {
        return new ControlIterator(this.items);
    }

    final void add(LayoutGroup2 item) {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.items.add(item);
    }
}
