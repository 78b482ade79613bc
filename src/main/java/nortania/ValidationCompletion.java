/*
 * Runs after the license bytes are saved: activates the form with demo set only for an empty
 * array, then closes the step.
 */
package nortania;

final class ValidationCompletion implements Runnable {

	private LicenseValidationStep owner;

	ValidationCompletion(LicenseValidationStep owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		boolean demo = owner.data != null && owner.data.length == 0;
		owner.form.activate(demo, owner.target);
		LicenseValidationStep.closeDirectly(owner, 2);
	}

}
