/*
 * Wraps a Task so the TaskScheduler can skip it or cancel it. It runs only if it is still the
 * scheduler's current task when the queue reaches it. While it runs it is registered in the
 * scheduler's task set, so a later schedule or cancelAll can complete its flag.
 */
package nortania;

final class ScheduledTask implements NamedRunnable {
	private TaskScheduler scheduler;
	private final Task task;
	private final OneShotFlag flag;

	ScheduledTask(TaskScheduler scheduler, Task task) {
		if (task == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.scheduler = scheduler;
		this.flag = OneShotFlag.create(true);
		this.task = task;
	}

	@Override
	public final String getName() {
		return this.task.getName();
	}

	@Override
	public final void run() {
		synchronized (this.scheduler.lock) {
			// A newer schedule call has replaced this task, so it is dropped without running.
			if (this.scheduler.current != this) {
				return;
			}

			this.scheduler.current = null;
			// Registering under the lock before execute means cancelPending can always reach a
			// task that has started.
			this.scheduler.tasks.add(this);
		}

		try {
			// the task may throw CancelException without declaring it
			if (false) {
				throw (CancelException)null;
			}
			this.task.execute(this.flag);
		} catch (CancelException e) {
			// a cancelled task ends quietly
		} finally {
			// Unregisters even when the task throws, so finished tasks are not cancelled again.
			synchronized (this.scheduler.lock) {
				this.scheduler.tasks.remove(this);
			}
		}

	}

	/**
	 * Completes the flag that was passed to execute; the task itself decides when to react to it.
	 */
	public final void cancel() {
		this.flag.complete();
	}
}
