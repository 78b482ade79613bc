package nortania;

import java.util.Iterator;
import java.util.List;

final class MultiEnablement extends EnablementManager {
	private List items;
	MultiEnablement(List controls, Toggle[] controlsToActions, List items) {
		super(controls, controlsToActions);
		this.items = items;
		// The base constructor called isActive through update before items was set, so the state
		// is applied again.
		this.onChanged();
	}
	protected final boolean isActive() {
		if (this.items == null) {
			return false;
		}
		Iterator iterator = this.items.iterator();
		while (iterator.hasNext()) {
			CheckBoxField item = (CheckBoxField) iterator.next();
			// One enabled and selected item is enough; with an empty list it is never active.
			if (item.isEnabled() && item.isSelected()) {
				return true;
			}
		}

		return false;
	}
}
