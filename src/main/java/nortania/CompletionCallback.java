/*
 * A change listener that, on each change, re-evaluates the owning action's enabled state and then
 * refreshes the given callback.
 */
package nortania;

final class CompletionCallback implements ChangeListener4 {
	private MergeAvailabilityAction owner;
	private Refreshable callback;

	CompletionCallback(MergeAvailabilityAction owner, Refreshable callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onChange() {
		this.owner.updateEnabled();
		this.callback.refresh();
	}
}
