/*
 * Layout visitor that strips items that do not expand from item groups. It collects every vertical
 * group, and every item group left empty, in a caller-supplied list.
 */
package nortania;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ItemFilter implements LayoutVisitor {
    private List remainingItems;

    ItemFilter(LayoutGroup owner, List remainingItems) {
        this.remainingItems = remainingItems;
    }

    @Override
    public final void visitItem(@NotNull final LayoutItem item) {
        // Plain items are not expected here.
        throw new UnsupportedOperationException("unexpected item");
    }

    @Override
    public final void visitGroup(@NotNull final LayoutGroup group) {
        if (!group.isHorizontal()) {
            this.remainingItems.add(group);
        }

    }

    @Override
    public final void visitItemGroup(@NotNull final GroupNode group) {
        // Items to drop are gathered first and removed in one removeAll call, so the list is not
        // changed while it is being iterated.
        HashSet removedItems = new HashSet<>();
        Iterator iterator = group.items.iterator();

        while (iterator.hasNext()) {
            LayoutItem item;
            if (!(item = (LayoutItem) iterator.next()).isExpanding()) {
                removedItems.add(item);
                if (group.selectedId != null && CompareUtils
                        .nullSafeEquals((Object) group.selectedId, (Object) item.id)) {
                    group.selectedId = null;
                }
            }
        }

        group.items.removeAll((Collection) removedItems);
        // If the selected item was dropped, the first remaining item becomes selected.
        group.updateSelectedId();
        // groups left without items are collected as well
        if (group.items.size() <= 0) {
            this.remainingItems.add(group);
        }

    }
}
