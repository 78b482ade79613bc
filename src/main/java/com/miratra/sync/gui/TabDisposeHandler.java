/*
 * Runs when a folder is disposed during a rebuild. It unregisters the panel's title updater and
 * clears the DockItem's tab and folder until the next attachTo.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TabDisposeHandler implements Listener {
    private VisibilityListener listener;
    private DockItem control;

    TabDisposeHandler(final DockItem control, final VisibilityListener listener) {
        super();
        this.control = control;
        this.listener = listener;
    }

    @Override
    public final void handleEvent(final Event event) {
        this.control.item.removeListener(this.listener);
        this.control.tabItem = null;
        this.control.folder = null;
    }
}
