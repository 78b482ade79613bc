/*
 * Runnable that reports the end of a bug-report send attempt on the dialog reached through
 * owner.owner.owner. A non-null message shows a failure dialog naming the server URL with the
 * message as details. A null message closes the dialog with code 2 when its main panel is already
 * disposed, and otherwise disposes the SWT UI and exits the JVM with status 1.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

final class BugReportTask implements Runnable {

    private String message;

    private BackgroundLoader owner;

    BugReportTask(BackgroundLoader p, String msg) {
        this.owner = p;
        this.message = msg;
    }

    @Override
    public final void run() {
        // Nothing happens if the dialog was disposed before this task ran.
        if (!this.owner.owner.owner.isDisposed()) {
            if (this.message != null) {
                BaseDialog2 messageDialog = MessageDialog.showWithDefault(this.owner.owner.owner.getTitle(), "Could not send the bug report to " + this.owner.owner.owner.url + ".",
                        "Maybe you need to configure a proxy or the server is down.\nDetails: " + this.message, true, this.owner.owner.owner.getOwner());
                messageDialog.show(ResultCallback.NOOP);
            } else if (this.owner.owner.owner.mainPanel.isDisposed()) {
                this.owner.owner.owner.close(2);
            } else {
                BugReportDialog dialog = this.owner.owner.owner;
                SwtUi.dispose();
                System.exit(1);
            }
        }

    }
}
