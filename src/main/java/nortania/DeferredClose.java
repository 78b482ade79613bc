/*
 * Runs the controller's reload, saving the changed sides, with the confirm task's callback as the
 * next step.
 */
package nortania;

final class DeferredClose implements Runnable {
    private SaveConfirmTask task;

    DeferredClose(SaveConfirmTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.controller.reload(task.callback);
    }
}
