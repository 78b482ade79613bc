/*
 * Layout visitor that sorts the children of a group into three caller-supplied lists. The lists
 * hold groups that wrap a single item group, groups that wrap a single group, and empty item
 * groups.
 */
package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ItemClassifier implements LayoutVisitor {
    private List wrapperGroups;
    private List nestedGroups;
    private List emptyGroups;

    ItemClassifier(LayoutGroup owner, List wrapperGroups, List nestedGroups, List emptyGroups) {
        this.wrapperGroups = wrapperGroups;
        this.nestedGroups = nestedGroups;
        this.emptyGroups = emptyGroups;
    }

    @Override
    public final void visitItem(@NotNull final LayoutItem item) {
        // Plain items are not expected among the visited children.
        throw new UnsupportedOperationException("unexpected item");
    }

    @Override
    public final void visitGroup(@NotNull final LayoutGroup group) {
        // The group is simplified before its children are counted, so the test sees its reduced
        // shape.
        group.simplify();
        if (group.children.size() == 1) {
            LayoutChild child;
            if ((child = (LayoutChild) group.children.get(0)) instanceof GroupNode) {
                this.wrapperGroups.add(group);
            } else if (child instanceof LayoutGroup) {
                this.nestedGroups.add(group);
            }

        }
    }

    @Override
    public final void visitItemGroup(@NotNull final GroupNode group) {
        if (group.items.isEmpty()) {
            this.emptyGroups.add(group);
        }

    }
}
