/*
 * Runs each task passed to execute at once on the calling thread, logging it at debug level first;
 * construction attaches a RateLimitedWidgetTask to the given control.
 */
package nortania;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings("javadoc")
public final class RateLimitedRefresher {
	@SuppressWarnings("javadoc")
	public RateLimitedRefresher(final int delayMillis, final @NotNull Control control) {
		new RateLimitedWidgetTask(this, 0, true, control);
	}

	private static final AppLogger LOG = LogManager.getLogger("q.ui.refresh.rate-limited");
	private Runnable pendingTask;

	public final void execute(final Runnable r) {
		final Runnable task = r;
		LOG.debug("Running " + task);
		task.run();
		// Cleared only after run() returns normally.
		pendingTask = null;
		System.currentTimeMillis();
	}

	public final void flush() {
	}
}
