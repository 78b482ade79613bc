/*
 * Operation handed to the running job: it forwards isCancelled and setCancelable to the dialog's
 * panel and, on finish, posts a FinishTask that closes the dialog on the SWT thread.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

final class TaskController implements Operation {
    final ProgressDialog owner;

    TaskController(ProgressDialog owner) {
        this.owner = owner;
    }

    @Override
    public void finish() {
        SwtUi.runInSwtThread(new FinishTask(this));
    }

    @Override
    public boolean isCancelled() {
        return owner.panel.isCancelled();
    }

    @Override
    public void setCancelable(final boolean cancelable) {
        owner.panel.setCancelable(cancelable);
    }

}
