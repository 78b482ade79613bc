/*
 * Called by a LicenseToken when it notifies its listener, including once right after the listener
 * is set.
 */
package nortania;

public interface LicenseTokenListener {

	public void onTokenChanged(LicenseToken token);

}
