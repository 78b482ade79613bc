/*
 * Layout node that holds an ordered list of LayoutItems and marks one of them as selected by id.
 * addItem and removeItem keep each item's group back reference in step with the list. Both
 * reselect the first item whenever no selection remains. Equality and hash code depend only on the
 * item list, not on the selection.
 */
package nortania;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GroupNode extends LayoutChild {
    final List items = new LinkedList();
    String selectedId;

    @Override
    final void accept(@NotNull LayoutVisitor visitor) {
        visitor.visitItemGroup(this);
    }

    @Override
    public final int getWeight(boolean flag) {
        // The weight is the largest weight among the items, and 0 for an empty group.
        int weight = 0;

        for (Iterator iterator = this.items.iterator(); iterator.hasNext(); weight = Math.max(weight, ((LayoutNode) iterator.next()).getWeight(flag))) {
            ;
        }
        return weight;
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (other != null && this.getClass() == other.getClass()) {
            GroupNode group = (GroupNode) other;
            return this.items.equals(group.items);
        } else {
            return false;
        }
    }

    public final void acceptItems(@NotNull LayoutVisitor visitor) {
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            LayoutItem item = (LayoutItem) iterator.next();
            visitor.visitItem(item);
        }
    }

    public final void addItem(@NotNull LayoutItem item) {
        GuiUtils.assertTrue(item.getGroup() == null);
        item.setGroup(this);
        this.items.add(item);
        this.updateSelectedId();
    }

    /**
     * Example: with items a and b and a selected, removing a clears the selection, and
     * updateSelectedId then picks b. Removing the last item leaves no selection.
     */
    public final void removeItem(@NotNull LayoutItem item) {
        GuiUtils.assertTrue(item.getGroup() == this);
        item.setGroup((GroupNode) null);
        boolean removed = this.items.remove(item);
        GuiUtils.assertTrue(removed);
        if (item.id.equals(this.selectedId)) {
            this.selectedId = null;
        }
        this.updateSelectedId();
    }

    public final List getItems() {
        return Collections.unmodifiableList(this.items);
    }

    public final String getSelectedId() {
        String selectedId;
        // Throws when nothing is selected, as in an empty group.
        if ((selectedId = this.selectedId) == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return selectedId;
    }

    public final void setSelectedId(@NotNull String s){
        Iterator iterator = this.items.iterator();

        LayoutItem item;
        do {
            if (!iterator.hasNext()) {
                // An id that matches no item is rejected, and the old selection is kept.
                throw new WrappedRuntimeException(new StringBuilder("invalid id ").append(s).toString());
            }
            item = (LayoutItem) iterator.next();
        } while (!s.equals(item.id));

        this.selectedId = s;
    }

    final void updateSelectedId() {
        // Only fills an empty selection and never replaces an existing choice.
        if (this.selectedId == null && this.items.size() > 0) {
            this.selectedId = ((LayoutItem) this.items.get(0)).id;
        }
    }
}
