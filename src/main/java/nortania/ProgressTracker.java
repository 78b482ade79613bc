/*
 * Pairs a progress monitor with a cancel flag. Progress calls go to the monitor, and cancel
 * queries and checks go to the flag. Sub-trackers cover a part of the monitor's range but keep the
 * same flag, so cancelling once stops every level.
 */
package nortania;

public final class ProgressTracker implements CancelFlag, ProgressMonitor {
	private final CancelFlag reporter;
	private final ProgressMonitor tracker;

	/**
	 * The only public way to build one; it always marks the shared flag as cancelable before
	 * returning.
	 */
	public static ProgressTracker of(ProgressMonitor tracker, CancelFlag reporter) {
		ProgressTracker res;
		(res = new ProgressTracker(tracker, reporter)).setCancelable(true);
		return res;
	}

	private ProgressTracker(ProgressMonitor tracker, CancelFlag reporter) {
		if (tracker == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (reporter == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.tracker = tracker;
		this.reporter = reporter;
	}

	@Override
	public final void update(long fill, long numeric) {
		this.tracker.update(fill, numeric);
	}

	@Override
	public final void report(String message) {
		this.tracker.report(message);
	}

	@Override
	public final boolean isCancelled() {
		if (this.reporter != null && this.reporter.isCancelled()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void setCancelable(boolean cancelable) {
		CancelException.setCancelable(this.reporter, cancelable);
	}

	/**
	 * Lets long-running work stop by throwing CancelException once the shared flag reports
	 * cancellation.
	 */
	public final void check() throws CancelException {
		CancelException.checkCancelled(this.reporter);
	}

	/**
	 * Maps this tracker's from..to range onto a sub-monitor; the reporter is shared, not copied,
	 * so cancel state is the same for the parent and the child.
	 */
	public final ProgressTracker subTracker(long from, long to) {
		return new ProgressTracker(SubProgressMonitor.subRange(this.tracker, from, to), this.reporter);
	}
}
