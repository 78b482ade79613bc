/*
 * Event listener that re-runs the leak dialog's layoutControls for whatever event it is registered
 * on.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RedrawListener implements Listener {

	private ResourceLeakDialog owner;

	RedrawListener(ResourceLeakDialog d){
		owner = d;
	}

	public final void handleEvent(Event event) {
		owner.layoutControls();
	}
}
