/*
 * Runnable that passes an update-check failure message to the job's listener through onError.
 */
package nortania;

final class ReportErrorTask implements Runnable {
	private String message;
	private UpdateCheckJob owner;

	ReportErrorTask(final UpdateCheckJob owner, final String message) {
		this.owner = owner;
		this.message = message;
	}

	public final void run() {
		owner.listener.onError(message);
	}
}
