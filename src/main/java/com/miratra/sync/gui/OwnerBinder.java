/*
 * Points each panel's DockItem.layoutItem at the node with that panel's name in the tree being
 * applied, and ignores groups. applyLayout runs it before building widgets, so later steps see the
 * current nodes.
 */
package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

import nortania.GroupNode;
import nortania.LayoutGroup;
import nortania.LayoutItem;
import nortania.LayoutVisitor;

final class OwnerBinder implements LayoutVisitor {
    private DockLayoutManager owner;

    OwnerBinder(final DockLayoutManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void visitItem(@NotNull final LayoutItem item) {
        final DockItem dockItem = (DockItem) this.owner.dockControls.get(item.getId());
        dockItem.layoutItem = item;
    }

    @Override
    public final void visitGroup(@NotNull final LayoutGroup group) {
    }

    @Override
    public final void visitItemGroup(@NotNull final GroupNode group) {
    }
}
