/*
 * Event listener that marks every object the leak dialog currently tracks as ignored. It empties
 * ignoredObjects so that refresh runs with nothing ignored, then adopts the refreshed
 * trackedObjects as the ignored set.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ResetListener implements Listener {

	private ResourceLeakDialog owner;

	ResetListener(ResourceLeakDialog d){
		owner = d;
	}

	public final void handleEvent(Event event) {
		ResourceLeakDialog dialog = owner;
		dialog.ignoredObjects = new Object[0];
		dialog.refresh();
		dialog.ignoredObjects = dialog.trackedObjects;
		Error[] errors = dialog.trackedErrors;
	}
}
