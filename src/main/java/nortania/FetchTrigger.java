/*
 * Runnable that calls the task owner's fetchUpdate with previousUpdateAvailable false, so the
 * stored due time is checked again.
 */
package nortania;

final class FetchTrigger implements Runnable {
    private DelayedFetch task;

    FetchTrigger(final DelayedFetch task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.fetchUpdate(false, task.config, task.listener, task.options);
    }
}
