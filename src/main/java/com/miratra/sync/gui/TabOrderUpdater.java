/*
 * After the folders are laid out, puts each folder's key handler first in its tab order, followed
 * by the other children in their current order. Folders without a key handler are left as they
 * are.
 */
package com.miratra.sync.gui;

import static nortania.GuiUtils.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import nortania.GroupNode;
import nortania.LayoutGroup;
import nortania.LayoutItem;
import nortania.LayoutVisitor;
import nortania.TabFolder2;

final class TabOrderUpdater implements LayoutVisitor {
    private Map folders;

    TabOrderUpdater(final DockLayoutManager owner, final Map folders) {
        super();
        this.folders = folders;
    }

    @Override
    public final void visitItem(@NotNull final LayoutItem item) {
    }

    @Override
    public final void visitGroup(@NotNull final LayoutGroup group) {
    }

    @Override
    public final void visitItemGroup(@NotNull final GroupNode group) {
        final TabFolder2 folder = (TabFolder2) this.folders.get(group);
        final Control keyHandler;
        if ((keyHandler = folder.getKeyHandler()) != null) {
            // the key handler comes first in the tab order
            final List children;
            // The key handler must be a direct child of the folder, or the assertion fails.
            // Example: children [content, handler] give the tab list [handler, content].
            assertTrue((children = new ArrayList(Arrays.asList(folder.getChildren()))).remove(keyHandler));
            children.add(0, keyHandler);
            folder.setTabList((Control[]) children.toArray(new Control[children.size()]));
        }

    }
}
