/*
 * Runnable that asks the given step's wizard controller to go back one step.
 */
package nortania;

final class ActivateRunnable implements Runnable {
	private WizardStep step;
	ActivateRunnable(WizardStep step) {
		this.step = step;
	}
	public final void run() {
		step.controller.goBack();
	}
}
