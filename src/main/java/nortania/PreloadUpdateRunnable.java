/*
 * Background task that opens a connection to the download base URL with the build number appended,
 * through the proxy settings from the settings model, and requests its input stream; IO failures
 * are only logged as warnings.
 */
package nortania;

import java.io.IOException;
import java.net.URL;

final class PreloadUpdateRunnable implements Runnable {

	private int buildNumber;

	private UpdateRequest owner;

	PreloadUpdateRunnable(UpdateRequest owner, int buildNumber) {

		this.owner = owner;
		this.buildNumber = buildNumber;
	}

	@Override
	public final void run() {

		try {
			ProxyConnector.openConnection(new URL(owner.downloadBaseUrl + buildNumber), owner.settings.getModel(),
					owner.settings.getViewFor((DialogOwner) null)).getInputStream();

		} catch (IOException e) {
			UpdateRequest.LOG.warn(e.getMessage());
		}
	}
}
