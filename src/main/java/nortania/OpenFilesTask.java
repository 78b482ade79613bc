/*
 * Runs on the SWT thread after startup and opens the first window from the parsed arguments: a
 * file compare, a directory compare, a three-way merge, or else the welcome window. On macOS it
 * then installs a dock-click handler that reopens the welcome window.
 */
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

    @Override
    public final void run() {
        // Every file here is opened with the default encoding.
        EncodingSpec encoding = EncodingSpec.ofDefault();
        if (this.main.options.isAdjusted()) {
            // No parent is given and nothing runs when the compare finishes.
            this.session.compare(this.main.options.getLeft(), encoding, this.main.options.getRight(), encoding, null, Runnables.NO_OP);
        } else if (this.main.options.isBothDirectories()) {
            this.session.compareFiles(this.main.options.getLeft(), this.main.options.getRight());
        } else if (this.main.options.isThreeWay()) {
            this.session.mergeFiles(this.main.options.getLeft(), encoding, this.main.options.getRight(), encoding, this.main.options.getMerged(), encoding);
        } else {
            this.session.showWelcome(this.main.options);
        }

        if (Platform.isMacOs()) {
            (new ClearSelectionTask(this, this.display)).install();
        }
    }
}
