/*
 * Coalesces requests into delayed calls of doRun on the SWT thread. The first request posts a
 * callback after delayMillis; later ones during the wait only mark the run as requested, and with
 * rerunOnPending they push it back by another delay.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

@SuppressWarnings("javadoc")
public abstract class RateLimitedTask {
	final int delayMillis;
	private final boolean rerunOnPending;
	final Runnable scheduledRun;
	boolean scheduled;

	boolean pendingRerun;

	private boolean requested;

	protected abstract void doRun();

	public RateLimitedTask(final int delayMillis, final boolean rerunOnPending) {
		this.delayMillis = delayMillis;
		this.rerunOnPending = rerunOnPending;
		scheduledRun = new RateLimitedRetry(this);
	}

	public final void request() {
		synchronized (this) {
			requested = true;
			if (scheduled)
				pendingRerun = rerunOnPending;
			else {
				scheduled = true;
				SwtUi.runNowOrSync(new RateLimitedRunnable(this));
			}
		}
	}

	/**
	 * Runs doRun at once on the SWT thread, whether or not a request was pending.
	 */
	public final void cancel() {
		SwtUi.checkSwtThread();
		synchronized (this) {
			requested = true;
		}
		runPending();
	}

	void runPending() {
		SwtUi.checkSwtThread();
		synchronized (this) {
			if (!requested)
				return;
			requested = false;
			scheduled = false;
		}
		try {
			doRun();
		} finally {
			synchronized (this) {
				// A request made during doRun schedules one more run after the delay.
				if (requested) {
					scheduled = true;
					SwtUi.runAfter(delayMillis, scheduledRun);
				}
			}
		}
	}
}
