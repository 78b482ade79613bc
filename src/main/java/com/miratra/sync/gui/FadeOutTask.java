/*
 * Repeating task that fades the popup shell out every 50 ms. Once the shell is fully transparent,
 * it disposes the shell, reactivates the anchor control's shell and runs the caller's callback.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Control;

final class FadeOutTask implements Runnable {

	private int alpha;
	private Control control;
	private Runnable runnable;
	private PopupMessage owner;

	FadeOutTask(PopupMessage m, Control c, Runnable r){
		owner = m;
		this.control = c;
		this.runnable = r;
		alpha = 254;
	}

	public final void run() {
		if (owner.shell == null || owner.shell.isDisposed()) {
			return;
		}
		if (alpha <= 0) {
			owner.shell.dispose();
			this.control.getShell().setActive();
			this.runnable.run();
			return;
		}
		// The steps speed up because each one adds a tenth of the alpha already lost: alpha goes
		// 254, then 246, then 238, then 229.
		int newAlpha = 8 + (254 - alpha) / 10;
		alpha = Math.max(0, alpha - newAlpha);
		owner.shell.setAlpha(alpha);
		SwtUi.runAfter(50, this);
	}
}
