/*
 * Opens an error dialog for a file through a BugReporter and keeps at most one such dialog open at
 * a time.
 */
package nortania;

import java.io.File;

final class OpenTaskRunnable implements Runnable {
	final BugReporter reporter;
	private FileHandlerFactory factory;
	private File file;
	private DialogOwner owner;
	OpenTaskRunnable(
		BugReporter reporter,
		FileHandlerFactory factory,
		File file,
		DialogOwner owner
	) {
		this.reporter = reporter;
		this.factory = factory;
		this.file = file;
		this.owner = owner;
	}
	public final void run() {
		final BugReporter reporter = this.reporter;
		// If a dialog is already showing, only its abort option is hidden and no new dialog opens.
		if (reporter.reportHandler != null) {
			reporter.reportHandler.hideAbortOption();
			return;
		}

		reporter.sequence++;
		// errorMode holds while the count stays within maxDialogsToShow, or always when the limit
		// is 0; with a limit of 3, the fourth request passes false.
		boolean errorMode = BugReporter.maxDialogsToShow == 0 || reporter.sequence <= BugReporter.maxDialogsToShow;
		final AbstractErrorDialog handler = factory.create(file, errorMode, owner);
		reporter.reportHandler = handler;

		reporter.reportHandler.show(new ResetHandler(this));
	}
}
