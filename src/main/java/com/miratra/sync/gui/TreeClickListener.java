/*
 * Mouse-up handler for a TreeExpander: a release over any item toggles the root item and reports
 * its new state through onExpandChanged.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

final class TreeClickListener implements Listener {
    private TreeExpander owner;

    TreeClickListener(TreeExpander owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleEvent(Event event) {
        TreeItem item = ((TreeExpander) this.owner).tree.getItem(new Point(event.x, event.y));
        // Releases over empty tree space are ignored.
        if (item == null) {
            return;
        }

        owner.rootItem.setExpanded(!owner.isExpanded());
        owner.onExpandChanged(owner.rootItem.getExpanded());
    }
}
