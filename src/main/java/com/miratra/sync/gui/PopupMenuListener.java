/*
 * Keeps the holder's pop-up menu filled only while it is shown: menuShown disposes any old items
 * and calls populateMenu, and menuHidden schedules this Runnable to empty the menu.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.MenuItem;

final class PopupMenuListener extends MenuAdapter implements Runnable {
    private PopupMenuHolder owner;

    PopupMenuListener(PopupMenuHolder owner) {
        super();
        this.owner = owner;
    }

    // The menu is filled anew each time it is shown.
    public final void menuShown(MenuEvent event) {
        if (!this.owner.menu.isDisposed()) {
            MenuItem[] items;
            int count = (items = this.owner.menu.getItems()).length;

            for (int i = 0; i < count; ++i) {
                MenuItem item = items[i];
                item.dispose();
            }
        }

        // The populator receives the holder's menu and null as its second argument.
        this.owner.owner.populateMenu(this.owner.menu, null);
    }

    public final void menuHidden(MenuEvent event) {
        // Clearing is passed to SwtUi.runInSwtThread with false rather than done during the hide
        // event.
        SwtUi.runInSwtThread(this, false);
    }

    @Override
    public final void run() {
        // A menu that was disposed or shown again before this task runs is left alone, so a
        // reopened menu keeps its fresh items.
        if (!this.owner.menu.isDisposed() && !this.owner.menu.isVisible()) {
            if (!this.owner.menu.isDisposed()) {
                MenuItem[] items;
                int count = (items = this.owner.menu.getItems()).length;

                for (int i = 0; i < count; ++i) {
                    MenuItem item = items[i];
                    item.dispose();
                }
            }

        }
    }
}
