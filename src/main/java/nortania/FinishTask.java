/*
 * Runs on the SWT thread when a job finishes: ends the panel's run, then closes the dialog unless
 * it is already disposed.
 */
package nortania;

import org.eclipse.swt.SWT;

final class FinishTask implements Runnable {
    private TaskController controller;

    FinishTask(TaskController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.owner.panel.complete();
        if (!controller.owner.isDisposed()) {
            controller.owner.close(SWT.DEFAULT);
        }
    }

}
