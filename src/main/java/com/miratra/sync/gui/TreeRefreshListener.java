/*
 * Handles tree expand and collapse events by scheduling a TreeRefreshTask through
 * SwtUi.runInSwtThread.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TreeRefreshListener implements Listener {
    final TreeExpander owner;

    TreeRefreshListener(TreeExpander owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleEvent(Event event) {
        SwtUi.runInSwtThread(new TreeRefreshTask(this), false);
    }
}
