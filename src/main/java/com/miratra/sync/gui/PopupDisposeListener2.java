/*
 * Dispose listener that clears PopupMessage.shell. This lets show open a new popup and makes
 * FadeOutTask and PopupFilterListener treat the popup as gone.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PopupDisposeListener2 implements Listener {

	private PopupMessage owner;

	PopupDisposeListener2(PopupMessage m){
		owner = m;
	}

	public final void handleEvent(Event event) {
		owner.shell = null;
	}
}
