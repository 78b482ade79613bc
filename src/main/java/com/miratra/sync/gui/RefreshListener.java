/*
 * Forwards every event it receives to the dialog's showStackTrace, whatever the event type.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

final class RefreshListener
		implements Listener {

	private ResourceLeakDialog dialog;

	RefreshListener(@NotNull final ResourceLeakDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleEvent(@NotNull final Event e) {
		dialog.showStackTrace();
	}
}
