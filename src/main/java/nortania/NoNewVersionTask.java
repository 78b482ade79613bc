/*
 * Runnable that passes a results task's no-updates outcome to the job's listener.
 */
package nortania;

final class NoNewVersionTask implements Runnable {
	private NotifyResultsTask task;

	NoNewVersionTask(final NotifyResultsTask task) {
		this.task = task;
	}

	public final void run() {
		task.owner.listener.onNoUpdates();
	}
}
