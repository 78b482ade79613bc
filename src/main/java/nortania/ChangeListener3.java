/*
 * Callback run by EnableGroup each time a control's enabled state actually flips.
 */
package nortania;

public interface ChangeListener3 {
	void onChanged();
}
