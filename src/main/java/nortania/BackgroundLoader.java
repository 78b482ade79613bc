/*
 * Sends a bug report off the UI thread, first calling rememberEmail when a path is given, then
 * queues the returned content and a finished notice onto the SWT thread as two separate tasks.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

final class BackgroundLoader implements Runnable {
	private String path;
	private String encoding;
	final ReportBugAction owner;

	BackgroundLoader(ReportBugAction owner, String path, String encoding) {
		this.owner = owner;
		this.path = path;
		this.encoding = encoding;
	}

	@Override
	public final void run() {
		if (this.path != null) {
			BugReportDialog.rememberEmail(this.owner.owner, this.path);
		}

		try {
			String content = BugReportDialog.sendReport(this.owner.owner, this.path, this.encoding, this.owner.owner.loadOptions);
			SwtUi.runNowOrSync(new BugReportTask(this, content));
		} finally {
			// Runs in finally so the finished handler is queued even when sending the report
			// throws.
			SwtUi.runNowOrSync(new LoadFinishedHandler(this));
		}

	}
}
