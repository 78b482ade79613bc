/*
 * Describes a license source: its storage, display name, url, key and purchase setup info, plus an
 * install step that takes a follow-up task.
 */
package nortania;

public interface LicenseProvider {

	public LicenseStorage getStore();

	public String getDisplayName();

	public String getUrl();

	public String getKey();

	public PurchaseUrlBuilder getSetupInfo();

	public void install(String key, DialogOwner context, Runnable task);

}
