/*
 * Sets a control's enabled state and notifies each registered ChangeListener3 in registration
 * order, but only when the state actually changes. Listeners are kept in a list, so one registered
 * twice is called twice.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Control;

final class EnableGroup {
	private final List listeners = new ArrayList();

	public EnableGroup() {
	}

	public final void addListener(ChangeListener3 listener) {
		if (listener == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.listeners.add(listener);
	}

	public final void setEnabled(Control control, boolean enabled) {
		if (control == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// Nothing happens when the state already matches, so no listener fires.
		if (enabled == control.getEnabled()) {
			return;
		}

		control.setEnabled(enabled);
		for (Iterator it = this.listeners.iterator(); it.hasNext(); ) {
			ChangeListener3 listener = (ChangeListener3)it.next();
			listener.onChanged();
		}
	}
}
