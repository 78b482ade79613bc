/*
 * Started through runNowOrSync by the first request, it posts the task's delayed callback with the
 * task's delay.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

final class RateLimitedRunnable implements Runnable {
	private RateLimitedTask owner;

	RateLimitedRunnable(final RateLimitedTask owner) {
		this.owner = owner;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void run() {
		synchronized (owner) {
			SwtUi.runAfter(owner.delayMillis, owner.scheduledRun);
		}
	}
}
