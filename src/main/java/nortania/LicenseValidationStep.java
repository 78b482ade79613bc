/*
 * Wizard controller base that holds the license status, storage, status form and build target used
 * for license entry. Pages store the chosen license bytes with setData. Closing with result 2
 * saves those bytes through the storage instead of closing at once, and ValidationCompletion then
 * activates the form and closes through the base implementation. Any other result closes
 * immediately.
 */
package nortania;

public abstract class LicenseValidationStep extends SynchronizeWizard {

	private final LicenseStatus edition;

	private final LicenseStorage store;

	final LicenseStatus2 form;

	final BuildInfo2 target;

	/**
	 * Set through setData before close(2). ValidationCompletion treats an empty array as demo;
	 * LicenseWizardPage stores null after the non-commercial dialog.
	 */
	byte[] data;

	protected LicenseValidationStep(LicenseStatus edition, LicenseStorage store, LicenseStatus2 form, BuildInfo2 target,
			DialogOwner context) {
		super(2160, context);
		if (edition == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (store == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		if (form == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (target == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		if (context == null)
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		this.edition = edition;
		this.store = store;
		this.form = form;
		this.target = target;
	}

	@Override
	protected final void close(int result) {
		if (result != 2) {
			super.close(result);
		} else {
			this.store.saveLicenseBytes(data, getTitle(), getOwner(), new ValidationCompletion(this));
		}
	}

	public final LicenseStorage getStore() {
		return this.store;
	}

	public final LicenseStatus getEdition() {
		return this.edition;
	}

	public final void setData(byte[] data) {
		this.data = data;
	}

	// Closes through the base implementation, without saving the license again.
	static void closeDirectly(LicenseValidationStep step, int result) {
		step.superClose(2);
	}

	private void superClose(int result) {
		super.close(result);
	}

}
