/*
 * A list backed by an ArrayList that notifies Runnable listeners through a ListNotifier when it
 * changes. Each single-element change calls fireChange once the backing list has accepted it. Bulk
 * operations do their work between notifier.acquire() and notifier.release(). The listener fields
 * are package-private so ListNotifier can read them on each release.
 */
package nortania;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class NotifyingList extends AbstractList {
    /**
     * ListNotifier runs these in the order they were added.
     */
    final Collection listeners;
    private final List items;
    private final CountedLock notifier;
    /**
     * Runs before the other listeners; null here means no root listener.
     */
    Runnable rootListener;

    public NotifyingList() {
        this(null, 0, null);
    }

    private NotifyingList(Runnable listener, int capacity, Collection collection) {
        notifier = new ListNotifier(this);
        rootListener = null;
        listeners = new ArrayList();
        items = 0 <= 0 ? new ArrayList() : new ArrayList(0);
    }

    @Override
    public final void add(int index, Object element) {
        items.add(index, element);
        fireChange();
    }

    @Override
    public final boolean add(Object element) {
        // AbstractList.add calls add(size(), element), so this fires one change.
        return super.add(element);
    }

    @Override
    public final Object remove(int index) {
        Object removed = items.remove(index);
        fireChange();
        return removed;
    }

    @Override
    public final boolean remove(Object element) {
        // The inherited removal goes through the iterator into remove(int), so a found element
        // fires one change and an absent one fires none.
        return super.remove(element);
    }

    @Override
    public final Object get(int index) {
        return items.get(index);
    }

    @Override
    public final Object set(int index, Object element) {
        Object previous = items.set(index, element);
        fireChange();
        return previous;
    }

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final boolean addAll(Collection collection) {
        // The release in finally runs even when the inherited method throws, keeping acquire and
        // release paired.
        notifier.acquire();
        try {
            return super.addAll(collection);
        } finally {
            notifier.release();
        }
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        notifier.acquire();
        try {
            return super.addAll(index, collection);
        } finally {
            notifier.release();
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        notifier.acquire();
        try {
            return super.removeAll(collection);
        } finally {
            notifier.release();
        }
    }

    /**
     * Also reached from clear(), which AbstractList implements as removeRange(0, size()).
     */
    @Override
    protected final void removeRange(int fromIndex, int toIndex) {
        notifier.acquire();
        try {
            super.removeRange(fromIndex, toIndex);
        } finally {
            notifier.release();
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        notifier.acquire();
        try {
            return super.retainAll(collection);
        } finally {
            notifier.release();
        }
    }

    public final void addListener(Runnable listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        listeners.add(listener);
    }

    public final void removeListener(Runnable listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        listeners.remove(listener);
    }

    /**
     * Lets callers bracket their own series of changes with acquire and release, as the bulk
     * methods do.
     */
    public final CountedLock getNotifier() {
        return notifier;
    }

    /**
     * Each single-element mutator calls this only after the backing list has accepted the change.
     */
    public final void fireChange() {
        notifier.tryRelease();
    }
}
