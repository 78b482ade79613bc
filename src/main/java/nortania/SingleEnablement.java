package nortania;

import java.util.List;

final class SingleEnablement extends EnablementManager {
	private CheckBoxEditor owner;
	SingleEnablement(
		List controls,
		Toggle[] toggles,
		CheckBoxEditor owner
	) {
		// Assigned before super, because the base constructor calls isActive.
		this.owner = owner;
		super(controls, toggles);
	}
	protected final boolean isActive() {
		// Active only when the check box is both enabled and checked.
		if (owner.isEnabled() && owner.isChecked()) {
			return true;
		} else {
			return false;
		}

	}
}
