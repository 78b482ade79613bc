/*
 * Runnable reporting no updates to the job's listener when no matching product entry exists.
 */
package nortania;

final class NoUpdateTask implements Runnable {
	private UpdateCheckJob owner;

	NoUpdateTask(final UpdateCheckJob owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.listener.onNoUpdates();
	}
}
