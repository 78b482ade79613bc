/*
 * Visits the normalized layout tree and creates its widgets. Each LayoutGroup becomes a nested
 * SashComposite and each GroupNode a tab folder, both weighted inside their parent's sash, and
 * each item attaches its panel to its group's folder. Parents are looked up in maps filled
 * earlier, so the traversal must reach a parent before its children. For every item it also
 * records in compositeParts which node of the unnormalized tree each folder and sash up to the
 * root shows.
 */
package com.miratra.sync.gui;

import static nortania.CompareUtils.nullSafeEquals;
import static nortania.GuiUtils.assertTrue;
import static nortania.GuiUtils.requireNotNull;

import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import nortania.GroupNode;
import nortania.LayoutChild;
import nortania.LayoutGroup;
import nortania.LayoutItem;
import nortania.LayoutVisitor;
import nortania.MergeLayout;
import nortania.TabFolder2;

final class LayoutBuilder implements LayoutVisitor {
    /**
     * Maps each GroupNode to its folder; applyLayout shares this map with TabOrderUpdater
     * afterwards.
     */
    private Map controlsByNode;
    /**
     * The unnormalized tree passed to applyLayout; compositeParts maps widgets to its nodes.
     */
    private LayoutGroup parentGroup;
    /**
     * Maps each LayoutGroup to its sash; applyLayout seeds it with the root group mapped to the
     * root sash.
     */
    private Map folders;
    private DockLayoutManager owner;

    LayoutBuilder(final DockLayoutManager owner, final Map controlsByNode, final LayoutGroup parentGroup, final Map folders) {
        super();
        this.owner = owner;
        this.controlsByNode = controlsByNode;
        this.parentGroup = parentGroup;
        this.folders = folders;
    }

    @Override
    public final void visitItem(@NotNull final LayoutItem item) {
        final GroupNode group = item.getGroup();
        final TabFolder2 folder = (TabFolder2) this.controlsByNode.get(group);
        final DockItem dockItem = (DockItem) this.owner.dockControls.get(item.getId());
        // Only the item named as its group's selected id is attached with select true.
        boolean selected = nullSafeEquals(item.getId(), group.getSelectedId());
        dockItem.attachTo(folder, selected);
        // remember for each composite up to the root which layout node it represents
        Composite composite = folder;
        LayoutChild part;
        for (part = MergeLayout.findItem(item.getId(), this.parentGroup).getGroup(); part != this.parentGroup; part = part.getParent()) {
            requireNotNull(part);
            requireNotNull(composite);
            LayoutChild existing;
            // A widget reached from several items must map to the same node. The loop stops at the
            // unnormalized root, where composite must be the root sash, so the widget nesting has
            // to be as deep as that tree's.
            if ((existing = (LayoutChild) this.owner.compositeParts.get(composite)) == null) {
                this.owner.compositeParts.put(composite, part);
            } else {
                assertTrue(existing == part);
            }

            composite = composite.getParent();
        }

        assertTrue(composite == this.owner.rootFolder);
    }

    @Override
    public final void visitGroup(@NotNull final LayoutGroup group) {
        final LayoutGroup parent = group.getParent();
        final SashComposite parentSash = (SashComposite) this.folders.get(parent);
        final SashComposite sash = DockLayoutManager.createRootFolder(group.isHorizontal(), parentSash);
        this.folders.put(group, sash);
        // The weight used is the one along the parent's split axis.
        parentSash.setWeight(sash, group.getWeight(parent.isHorizontal()));
    }

    @Override
    public final void visitItemGroup(@NotNull final GroupNode group) {
        final LayoutGroup parent = group.getParent();
        final SashComposite parentSash = (SashComposite) this.folders.get(parent);
        // The border argument is true only when the hidden holder's border flag is Boolean.FALSE.
        final TabFolder2 folder = new ColoredComposite(parentSash, this.owner.hiddenHolder.getData("miratra.border") == Boolean.FALSE);
        if (this.owner.headerHeight > 0) {
            folder.setHeaderHeight(this.owner.headerHeight);
        }

        this.controlsByNode.put(group, folder);
        parentSash.setWeight(folder, group.getWeight(parent.isHorizontal()));
        // Folders are recreated on every rebuild, so each new one must register its drag-and-drop
        // listeners again.
        this.owner.dropHandler.registerListeners(folder);
    }
}
