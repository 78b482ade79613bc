/*
 * Holds one group of a layout: a fixed size, a stretch mode, and lazily created lists of controls
 * and nested GridBuilder layouts. A group built with an ItemList owner registers itself there in
 * its constructor. For such a group, iterateAll walks the owner instead of the group's own
 * controls. The iterate methods return empty iterators until the first add, so callers never
 * receive null.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LayoutGroup2 {
    private final int size;
    @Nullable
    private final ItemList owner;
    @NotNull
    private StretchMode stretch;
    /**
     * Both lists stay null until the first add of their kind; the iterate methods treat null as
     * empty.
     */
    private List components;
    private List subLayouts;

    public LayoutGroup2(final int size, @NotNull StretchMode stretch, final ItemList owner) {
        super();
        if (stretch == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            this.size = size;
            this.stretch = stretch;
            this.owner = owner;
            if (owner != null) {
                // Registration happens in the constructor, so the owner holds the group before any
                // control or sub-layout has been added to it.
                owner.add(this);
            }

        }
    }

    @Override
    public final String toString() {
        // Sub-layouts are not part of this text.
        return "size = " + this.size + ", stretch = " + this.stretch + ", components = " + this.components;
    }

    public final int getSize() {
        return this.size;
    }

    @NotNull
    public final StretchMode getStretch() {
        return this.stretch;
    }

    @NotNull
    public final Iterator iterateComponents() {
        return this.components != null ? this.components.iterator() : Collections.emptyIterator();
    }

    @NotNull
    public final Iterator iterateSubLayouts() {
        return this.subLayouts != null ? this.subLayouts.iterator() : Collections.emptyIterator();
    }

    @NotNull
    public final Iterator iterateAll() {
        // With an owner, this walks whatever the owner holds, which includes this group, rather
        // than this group's own controls.
        return this.owner == null ? this.iterateComponents() : this.owner.iterator();
    }

    public final void addComponent(@NotNull final Control control) {
        if (control == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            if (this.components == null) {
                this.components = new ArrayList();
            }

            // Duplicates are kept: a control added twice is iterated twice.
            this.components.add(control);
        }
    }

    public final void addSubLayout(@NotNull final GridBuilder subLayout) {
        if (subLayout == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            if (this.subLayouts == null) {
                this.subLayouts = new ArrayList();
            }

            this.subLayouts.add(subLayout);
        }
    }
}
