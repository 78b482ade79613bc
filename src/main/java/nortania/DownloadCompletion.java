/*
 * Refreshes the register dialog once DownloadHandler has had the downloaded license bytes saved.
 */
package nortania;

final class DownloadCompletion implements Runnable {

	private DownloadHandler task;

	DownloadCompletion(DownloadHandler task) {
		this.task = task;
	}

	@Override
	public final void run() {
		RegisterDialog.refresh(this.task.owner);
	}

}
