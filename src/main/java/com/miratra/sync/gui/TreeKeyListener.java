/*
 * Keyboard handler for a TreeExpander: Space toggles the root item, Left collapses it only if
 * expanded, and Right expands it only if collapsed, each reporting the new state through
 * onExpandChanged.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TreeKeyListener implements Listener {
    private TreeExpander owner;

    TreeKeyListener(TreeExpander owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleEvent(Event event) {
        if (event.keyCode == SWT.SPACE) {
            owner.rootItem.setExpanded(!owner.isExpanded());
            owner.onExpandChanged(owner.rootItem.getExpanded());
        } else if (event.keyCode == SWT.ARROW_LEFT && owner.isExpanded()) {
            owner.rootItem.setExpanded(false);
            owner.onExpandChanged(owner.rootItem.getExpanded());
        } else if (event.keyCode == SWT.ARROW_RIGHT && !owner.isExpanded()) {
            owner.rootItem.setExpanded(true);
            owner.onExpandChanged(owner.rootItem.getExpanded());
        }

        // doit is cleared for every key, including keys not handled above, so the tree's own key
        // handling never runs.
        event.doit = false;
    }
}
