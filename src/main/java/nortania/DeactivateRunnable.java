/*
 * Runnable that asks the given step's wizard controller to go forward one step.
 */
package nortania;

final class DeactivateRunnable implements Runnable {
	private WizardStep step;
	DeactivateRunnable(WizardStep step) {
		this.step = step;
	}
	public final void run() {
		step.controller.goForward();
	}
}
