/*
 * Runs on the primary result of the non-commercial confirmation dialog, storing null license data
 * on the page and then running the finish task.
 */
package nortania;

final class DeferredFinishTask extends ResultDispatcher {

	private Runnable onDone;

	private LicenseWizardPage page;

	DeferredFinishTask(LicenseWizardPage page, Runnable onDone) {
		this.page = page;
		this.onDone = onDone;
	}

	@Override
	protected final void onPrimary() {
		this.page.saveLicense((byte[]) null, this.onDone);
	}

}
