/*
 * Toggle that enables or disables one SWT control directly and never takes part in the deferred
 * pass.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;
import java.util.List;

import org.eclipse.swt.widgets.Control;

final class ControlToggle implements Toggle {
	private final Control control;

	ControlToggle(Control control) {
		this.control = control;
	}

	public final void apply(
		boolean enabled,
		List controls
	) {
		final Control control = this.control;
		List controls1 = controls;
		boolean enabled1 = enabled;
		if (control.isEnabled() != enabled1) {
			// Disabling the control that holds focus would leave focus on a disabled widget, so
			// when other controls exist focus first moves to a default radio button, and the
			// disable then runs on the UI thread.
			if (!enabled1 && control.isFocusControl() && !controls1.isEmpty()) {
				SwtUi.runNowOrSync(new DisableControlRunnable(controls1, control));
			} else {
				control.setEnabled(enabled1);
			}
		}
	}

	public final boolean isDeferred() {
		return false;
	}
}
