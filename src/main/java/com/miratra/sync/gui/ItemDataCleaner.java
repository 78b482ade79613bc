/*
 * When a tree or table item is disposed, removes the hit regions its owning renderer stored under
 * the item's data object, so entries for dead items do not remain in the map.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Item;

final class ItemDataCleaner implements DisposeListener {
    private StyledTextRenderer owner;

    ItemDataCleaner(StyledTextRenderer renderer) {
        owner = renderer;
    }

    public final void widgetDisposed(DisposeEvent event) {
        Item widget = (Item)event.widget;
        owner.hitRegions.remove(widget.getData());
    }
}
