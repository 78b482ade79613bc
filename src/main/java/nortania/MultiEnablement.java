package nortania;

import java.util.Iterator;
import java.util.List;

final class MultiEnablement extends EnablementManager {
	private List items;
	MultiEnablement(List controls, Toggle[] controlsToActions, List items) {
		// Assigned before super, because the base constructor calls isActive through update.
		this.items = items;
		super(controls, controlsToActions);
	}
	protected final boolean isActive() {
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
