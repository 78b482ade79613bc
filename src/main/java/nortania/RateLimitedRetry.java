/*
 * The delayed callback of a RateLimitedTask: when a request came in during the wait, it defers the
 * run by another delay; otherwise it runs the pending work outside the lock.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

final class RateLimitedRetry implements Runnable {
	private RateLimitedTask owner;

	RateLimitedRetry(final RateLimitedTask owner) {
		this.owner = owner;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void run() {
		synchronized (owner) {
			if (!owner.scheduled)
				return;
			owner.scheduled = false;
			if (owner.pendingRerun) {
				owner.pendingRerun = false;
				synchronized (owner) {
					owner.scheduled = true;
					SwtUi.runAfter(owner.delayMillis, owner.scheduledRun);
				}
				return;
			}
		}
		owner.runPending();
	}
}
