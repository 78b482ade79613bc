/*
 * Source of changes that ModificationTracker compares against opaque snapshots and listens to for
 * modified and saved events.
 */
package nortania;

public interface ChangeSource {
	void addListener(TrackerEvents listener);

	boolean isModifiedSince(Object snapshot);

	Object takeSnapshot();
}
