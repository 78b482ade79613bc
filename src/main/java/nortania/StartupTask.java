/*
 * Runnable that carries the startup objects onto the background executor and calls
 * NortaNiaMain.startApplication there. execute queues it right after the splash progress dialog
 * opens and before starting the SWT event loop.
 */
package nortania;

import org.eclipse.swt.widgets.Display;

final class StartupTask implements Runnable {
    private AppPaths paths;
    private LicenseManager3 fileSystem;
    private BugReportOptions progress;
    private Display display;
    private ProgressMonitor progressDialog;
    private NortaNiaMain app;

    StartupTask(NortaNiaMain app, AppPaths paths, LicenseManager3 fileSystem, BugReportOptions progress, Display display, ProgressMonitor progressDialog) {
        this.app = app;
        this.paths = paths;
        this.fileSystem = fileSystem;
        this.progress = progress;
        this.display = display;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        NortaNiaMain.startApplication(this.app, this.paths, this.fileSystem, this.progress, this.display, this.progressDialog);
    }
}
