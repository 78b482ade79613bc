/*
 * Keeps at most one pending task: each schedule cancels the tasks that are running and makes the
 * new task current before submitting it to the queue. A queued task that is no longer current
 * skips itself when it comes up.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TaskScheduler implements Scheduler {
	/**
	 * Tasks that are running now; this set and current are read and changed only while holding
	 * lock.
	 */
	final Set tasks = new HashSet();
	final Object lock = new Object();
	private final BugReportOptions queue;
	ScheduledTask current;

	public TaskScheduler(BugReportOptions queue) {
		if (queue == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.queue = queue;
	}

	@Override
	public final void schedule(Task task) {
		if (task == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final ScheduledTask scheduledTask;
		synchronized (this.lock) {
			this.cancelPending();
			// Cancelling and replacing current happen in one locked step, so no queued task can
			// slip in as current between the two.
			this.current = scheduledTask = new ScheduledTask(this, task);
		}

		// Submitted outside the lock; run rechecks current under the lock, so a newer schedule
		// between these steps still takes effect.
		this.queue.submit(scheduledTask);
	}

	@Override
	public final void cancelAll() {
		synchronized (this.lock) {
			this.cancelPending();
		}
	}

	/**
	 * Callers must hold lock. It goes over a snapshot of the set and completes each running task's
	 * cancel flag.
	 */
	private void cancelPending() {
		ScheduledTask task;
		Iterator iterator = (new ArrayList(this.tasks)).iterator();

		while (iterator.hasNext()) {
			task = (ScheduledTask)iterator.next();
			task.cancel();
		}
	}
}
