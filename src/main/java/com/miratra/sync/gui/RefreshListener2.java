/*
 * Event listener that updates the leak dialog's stack trace display and then re-lays out its
 * controls, in that order.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class RefreshListener2 implements Listener {

	private ResourceLeakDialog owner;

	RefreshListener2(ResourceLeakDialog d){
		owner = d;
	}

	public final void handleEvent(Event event) {
		owner.showStackTrace();
		owner.layoutControls();
	}
}
