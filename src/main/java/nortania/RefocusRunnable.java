/*
 * Runnable that moves focus to a default radio button among the controls, then disables the
 * widget, and also hides it when keepFocus is true.
 */
package nortania;

import java.util.List;

final class RefocusRunnable implements Runnable {
	private List controls;
	private EditorBase widget;
	private boolean keepFocus;
	RefocusRunnable(List controls, EditorBase widget, boolean keepFocus) {
		this.controls = controls;
		this.widget = widget;
		this.keepFocus = keepFocus;
	}
	public final void run() {
		EnablementManager.focusDefaultButton(controls);

		EnablementManager.apply(widget, false, keepFocus);
	}
}
