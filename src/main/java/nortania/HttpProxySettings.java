/*
 * Holds the HTTP proxy choice, host, port and user, and saves and loads them as named values
 * through ValueWriter and ValueReader. createDescriptor registers the type under its class name
 * with a factory that makes fresh instances. No host with autoDetect off is what the settings
 * panel shows as no proxy.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("javadoc")
public final class HttpProxySettings implements Persistable {
	public static ObjectNameRegistry createDescriptor() {
		final CreatorRegistry d;
		(d = new CreatorRegistry()).register("HttpProxySettings", HttpProxySettings.class, new HttpProxySettingsFactory());
		return d;
	}

	private boolean autoDetect = true;
	private String proxyHost;
	private int proxyPort = 3128;
	private String proxyUser;

	public final boolean isAutoDetect() {
		return autoDetect;
	}

	public final void setAutoDetect(final boolean autoDetect) {
		this.autoDetect = autoDetect;
	}

	public final String getProxyHost() {
		return proxyHost;
	}

	public final void setProxyHost(final String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public final int getProxyPort() {
		return proxyPort;
	}

	public final void setProxyPort(final int proxyPort) {
		this.proxyPort = proxyPort;
	}

	public final String getProxyUser() {
		return proxyUser;
	}

	public final void setProxyUser(final String proxyUser) {
		this.proxyUser = proxyUser;
	}

	@Override
	public final void write(final @NotNull ValueWriter w) {
		w.setBoolean("autoDetect", autoDetect);
		w.setString("proxyHost", proxyHost);
		w.setInt("proxyPort", proxyPort);
		w.setString("proxyUser", proxyUser);
	}

	@Override
	public final void read(final @NotNull ValueReader r) throws StorageException {
		proxyHost = r.getString("proxyHost", proxyHost);
		proxyPort = r.getInt("proxyPort", proxyPort);
		proxyUser = r.getString("proxyUser", proxyUser);
		// autoDetect is read last so its fallback can depend on the host just read: with no stored
		// flag it becomes true only when no host is set.
		autoDetect = r.getBoolean("autoDetect", proxyHost == null);
	}
}
