/*
 * Handles a click on the license agreement link by opening the owning page's url in a browser
 * through BrowserLauncher2.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class BrowserLinkListener implements Listener {

	private LicenseWizardPage owner;

	BrowserLinkListener(LicenseWizardPage owner) {
		this.owner = owner;
	}

	@Override
	public final void handleEvent(Event event) {
		BrowserLauncher2.launch(this.owner.url);
	}

}
