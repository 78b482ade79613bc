/*
 * Runnable that moves focus to the first enabled, shown radio button among the given controls,
 * then disables the target control, so the control no longer holds focus when it is disabled.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.widgets.Control;

final class DisableControlRunnable implements Runnable {
	private List controls;
	private Control control;
	DisableControlRunnable(List controls, Control control) {
		this.controls = controls;
		this.control = control;
	}
	public final void run() {
		EnablementManager.focusDefaultButton(controls);

		control.setEnabled(false);
	}
}
