/*
 * Creates a new default HttpProxySettings for the registry built in createDescriptor.
 */
package nortania;

final class HttpProxySettingsFactory implements ObjectCreator {
	@SuppressWarnings("static-method")
	@Override
	public final Persistable create() {
		return new HttpProxySettings();
	}
}
