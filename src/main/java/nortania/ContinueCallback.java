/*
 * Once the chosen side has been saved, resumes the open-file task on the SWT thread, so its file
 * chooser opens next.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

final class ContinueCallback extends CallbackBase {
    private OpenFileTask2 task;

    ContinueCallback(OpenFileTask2 task) {
        super();
        this.task = task;
    }

    @Override
    public final void onSuccess() {
        SwtUi.runInSwtThread(task, false);
    }
}
