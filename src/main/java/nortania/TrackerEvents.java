/*
 * Events a ChangeSource sends to its listeners: content modified, and content saved.
 */
package nortania;

public interface TrackerEvents {
	void onModified();

	void onSaved();
}
