package nortania;

import java.util.List;

final class SingleEnablement extends EnablementManager {
	private CheckBoxEditor owner;
	SingleEnablement(
		List controls,
		Toggle[] toggles,
		CheckBoxEditor owner
	) {
		super(controls, toggles);
		this.owner = owner;
		// The base constructor ran isActive before the owner was set, so the state is applied again.
		this.onChanged();
	}
	protected final boolean isActive() {
		// Active only when the check box is both enabled and checked; inactive until the owner is set.
		if (owner != null && owner.isEnabled() && owner.isChecked()) {
			return true;
		} else {
			return false;
		}

	}
}
