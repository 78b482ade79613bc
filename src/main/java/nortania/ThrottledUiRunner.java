/*
 * Runs work on the SWT thread, directly when mode is 0, otherwise through a RateLimitedTask whose
 * delay in milliseconds is mode.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

@SuppressWarnings("javadoc")
public final class ThrottledUiRunner {
	private final RateLimitedTask worker;
	private final int mode;
	Runnable pendingTask;

	public ThrottledUiRunner(final int mode) {
		this.mode = mode;
		worker = new ThrottledUiRunnerTask(this, mode, true);
	}

	public final void schedule(final Runnable r) {
		synchronized (this) {
			// Only the latest runnable is kept in throttled mode: schedule(A) then schedule(B)
			// within one delay runs only B.
			pendingTask = r;
		}
		if (mode == 0)
			SwtUi.runInSwtThread(new ForwardingRunnable(this, r));
		else
			worker.request();
	}
}
