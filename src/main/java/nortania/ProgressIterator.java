/*
 * Iterator over a collection that reports progress to a ProgressMonitor as elements are taken.
 * Each element owns an equal slot of the total. An update made during an element's work is scaled
 * into that element's slot, so nested work reports through the same monitor. Removal is not
 * supported.
 */
package nortania;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProgressIterator implements Iterator, ProgressMonitor {
    @NotNull private final Iterator iter;
    @NotNull private final ProgressMonitor progress;
    private final int size;
    /**
     * Position of the last returned element; it is -1 before the first call to next.
     */
    private int index = -1;

    /**
     * Creates new instance.
     */
    public ProgressIterator(
            @NotNull Collection elems,
            @NotNull ProgressMonitor progress){
        this.iter = elems.iterator();
        this.size = elems.size();
        this.progress = progress;
    }

    @Override
    public final boolean hasNext() {
        return iter.hasNext();
    }

    @Override
    public final Object next() {
        index++;
        GuiUtils.assertTrue(index < size);
        // Reports the start of the new element's slot.
        update(0, 1);
        return iter.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void report(@Nullable String message) {
        progress.report(message);
    }

    @Override
    public final void update(long from, long max) {
        GuiUtils.assertTrue(from >= 0);
        GuiUtils.assertTrue(max >= 0);
        GuiUtils.assertTrue(from <= max);

        // Example: with size 4 and index 1, update(3, 10) reports 13 of 40.
        progress.update(index * max + from, size * max);
    }
}
