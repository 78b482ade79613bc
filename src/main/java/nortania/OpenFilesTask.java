package nortania;

import org.eclipse.swt.widgets.Display;

final class OpenFilesTask implements Runnable {
    final SessionController session;
    private Display display;
    private NortaNiaMain main;

    OpenFilesTask(NortaNiaMain main, SessionController session, Display display) {
        this.main = main;
        this.session = session;
        this.display = display;
    }

    /**
     * The mode is chosen from the command-line arguments; when none matches, the welcome window is
     * shown.
     */
    @Override
    public final void run() {
        EncodingSpec encoding = EncodingSpec.getDefault();
        if (this.main.options.isFileCompare()) {
            // Both files use the default encoding, and the completion callback does nothing.
            this.session.compare(this.main.options.getLeftFile(), encoding, this.main.options.getRightFile(), encoding, null, Tasks.EMPTY);
        } else if (this.main.options.isDirectoryCompare()) {
            this.session.compareFiles(this.main.options.getLeftFile(), this.main.options.getRightFile());
        } else if (this.main.options.isFileMerge()) {
            this.session.mergeFiles(this.main.options.getLeftFile(), encoding, this.main.options.getRightFile(), encoding, this.main.options.getMergeFile(), encoding);
        } else {
            this.session.showWelcome(this.main.options);
        }

        if (OsCheck.isMac()) {
            (new ClearSelectionTask(this, this.display)).install();
        }
    }
}
