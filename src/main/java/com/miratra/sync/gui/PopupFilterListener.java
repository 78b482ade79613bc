/*
 * Display-wide Activate filter that closes the popup as soon as any other widget becomes active.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PopupFilterListener implements Listener {

	private PopupMessage owner;
	private Display display;

	PopupFilterListener(PopupMessage m, Display d){
		owner = m;
		display = d;
	}

	public final void handleEvent(Event event) {
		// The filter also removes itself when the popup is already gone, so it is dropped on the
		// first activation after disposal rather than at disposal.
		if (owner.shell == null || event.widget != owner.shell) {
			display.removeFilter(SWT.Activate, this);
			if (owner.shell != null) {
				owner.shell.dispose();
			}
		}
	}
}
