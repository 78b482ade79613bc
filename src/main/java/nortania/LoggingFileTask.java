package nortania;

import java.io.File;
import java.io.IOException;

/**
 * File revealer that logs a warning naming the file when revealing it fails. The dialog argument
 * is ignored.
 */
final class LoggingFileTask extends FileRevealer {

    LoggingFileTask(BugReportDialog d, BugReportOptions options) {
        super(options);
    }

    @Override
    protected final void onRevealFailed(IOException e, File revealedFile) {
        BugReportDialog.log.warnException("Could not reveal " + revealedFile, e);
    }
}
