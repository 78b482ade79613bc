/*
 * A default selection on this panel's tab, such as a double-click, maximizes this panel when none
 * is maximized and restores the full layout otherwise. Events for other tabs in the folder are
 * ignored.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class TabDoubleClickHandler extends SelectionAdapter {
    private DockItem control;

    TabDoubleClickHandler(final DockItem control) {
        super();
        this.control = control;
    }

    public final void widgetDefaultSelected(final SelectionEvent event) {
        if (event.item != this.control.tabItem) {
            return;
        }
        this.control.owner.setMaximizedKey(this.control.owner.maximizedKey != null ? null : this.control.item.getName());
    }
}
