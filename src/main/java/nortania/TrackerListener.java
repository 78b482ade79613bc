/*
 * Forwards source events to ModificationTracker: a modification only notifies, while a save also
 * retakes the snapshot.
 */
package nortania;

final class TrackerListener implements TrackerEvents {
	private ModificationTracker owner;

	TrackerListener(ModificationTracker owner) {
		this.owner = owner;
	}

	@Override
	public final void onModified() {
		this.owner.notifyChanged();
	}

	@Override
	public final void onSaved() {
		this.owner.takeSnapshot();
	}
}
