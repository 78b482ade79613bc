/*
 * Each attached panel adds one of these to its folder, and only the handler whose tab is now
 * selected acts. It activates that panel's header in the key handler, records the selection in the
 * layout group and notifies the owner.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import nortania.ContainerKeyHandler;
import nortania.TabFolder2;

final class TabSelectionHandler extends SelectionAdapter {
    private TabFolder2 folder;
    private DockItem control;

    TabSelectionHandler(final DockItem control, final TabFolder2 folder) {
        super();
        this.control = control;
        this.folder = folder;
    }

    @Override
    public final void widgetSelected(final SelectionEvent event) {
        if (this.folder.getSelection() != this.control.tabItem) {
            return;
        }
        this.folder.setSelection(this.control.tabItem);
        final ContainerKeyHandler keyHandler;
        if ((keyHandler = (ContainerKeyHandler) this.folder.getKeyHandler()) != null) {
            keyHandler.setActiveControl(this.control.headerControl);
        }

        // Keeping the tree's selected id current makes the next rebuild select this tab again.
        this.control.layoutItem.getGroup().setSelectedId(this.control.layoutItem.getId());
        this.control.owner.fireChanged();
    }
}
