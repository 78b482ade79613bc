/*
 * TargetTracker over the given panels that calls the DiffView's fireViewChanged each time the
 * tracked target changes.
 */
package nortania;

final class UpdateTask extends TargetTracker {
	private DiffView owner;

	UpdateTask(DiffView owner, DiffPanelBase... panels) {
		super(panels);
		this.owner = owner;
	}

	@Override
	protected final void onTargetChanged() {
		this.owner.fireViewChanged();
	}
}
