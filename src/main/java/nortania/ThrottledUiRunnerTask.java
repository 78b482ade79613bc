/*
 * Runs the owner's latest pendingTask while holding the owner's lock, so concurrent schedule calls
 * wait until it returns.
 */
package nortania;

final class ThrottledUiRunnerTask extends RateLimitedTask {
	private ThrottledUiRunner owner;

	ThrottledUiRunnerTask(final ThrottledUiRunner owner, final int mode, final boolean b) {
		super(mode, true);
		this.owner = owner;
	}

	@Override
	protected final void doRun() {
		synchronized (owner) {
			owner.pendingTask.run();
		}
	}
}
