/*
 * Event listener that calls the leak dialog's refresh on each event it is registered for.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class UpdateListener implements Listener {

	private ResourceLeakDialog owner;

	UpdateListener(ResourceLeakDialog d){
		owner = d;
	}

	public final void handleEvent(Event event) {
		owner.refresh();
	}
}
