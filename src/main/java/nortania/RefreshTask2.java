/*
 * Deferred task that, when executed, applies the given shortcut selection state to the accelerator
 * panel through AcceleratorPanel.applyState.
 */
package nortania;

final class RefreshTask2 implements Executable {
	private SyncState state;
	private AcceleratorPanel owner;

	RefreshTask2(final AcceleratorPanel owner, final SyncState state) {
		this.owner = owner;
		this.state = state;
	}

	@Override
	public final void execute() {
		AcceleratorPanel.applyState(this.owner, this.state);
	}
}
