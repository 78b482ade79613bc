/*
 * Change callback that makes the accelerator panel recompute its assigned state each time it
 * fires.
 */
package nortania;

final class ActionRunner implements ChangeNotifier2 {
	private AcceleratorPanel owner;

	ActionRunner(final AcceleratorPanel panel) {
		owner = panel;
	}

	@Override
	public final void onChange() {
		owner.updateAssignedState();
	}
}
