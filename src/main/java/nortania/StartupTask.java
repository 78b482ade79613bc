package nortania;

import org.eclipse.swt.widgets.Display;

/**
 * Carries the startup arguments so startApplication can run under the progress monitor.
 */
final class StartupTask implements Runnable {
    private PathLayout paths;
    private FileSystemFactory fileSystem;
    private ProgressMonitor progress;
    private Display display;
    private ProgressDialog progressDialog;
    private NortaNiaMain app;

    StartupTask(NortaNiaMain app, PathLayout paths, FileSystemFactory fileSystem, ProgressMonitor progress, Display display, ProgressDialog progressDialog) {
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
