/*
 * Dock-click handler that calls showWelcome with no file options on the task's session, which
 * brings forward or recreates the welcome window.
 */
package nortania;

import org.eclipse.swt.widgets.Display;

final class ClearSelectionTask extends com.miratra.sync.gui.DockClickListener {
    private OpenFilesTask task;

    ClearSelectionTask(OpenFilesTask task, Display display) {
        super(display);
        this.task = task;
    }

    @Override
    protected final void onDockClick() {
        this.task.session.showWelcome((OpenArgs)null);
    }
}
