/*
 * Receives a no-argument notice from ModificationTracker after modifications and after each
 * snapshot.
 */
package nortania;

public interface ChangeListener4 {
	void onChange();
}
