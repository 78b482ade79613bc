/*
 * Handles the restart prompt's result: a code of 2 schedules a restart check through the page's
 * restarter, and any other code runs the continuation.
 */
package nortania;

final class RestartConfirmListener implements ResultCallback {
	private Runnable continuation;
	private RegistrationPage owner;

	RestartConfirmListener(RegistrationPage owner, Runnable continuation) {
		this.owner = owner;
		this.continuation = continuation;
	}

	@Override
	public final void onResult(int result) {
		if (result == 2) {
			this.owner.restarter.scheduleRestartCheck();
		} else {
			this.continuation.run();
		}

	}
}
