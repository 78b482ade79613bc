/*
 * Receives the bytes read from a chosen license file and passes them to the wizard page, which
 * stores them on the validation step and then runs the finish task.
 */
package nortania;

final class LicenseFileCallback implements Consumer {

	private Runnable onDone;

	private LicenseWizardPage page;

	LicenseFileCallback(LicenseWizardPage page, Runnable onDone) {
		this.page = page;
		this.onDone = onDone;
	}

	@Override
	public final void accept(Object bytes) {
		if (bytes == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		this.page.saveLicense((byte[]) bytes, this.onDone);
	}

}
