/*
 * Runnable that calls updateEnabled on the action it was built with, as queued by scheduleUpdate.
 */
package nortania;

final class EnabledUpdateTask implements Runnable {

    private Action2 owner;

    EnabledUpdateTask(final Action2 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.updateEnabled();
    }
}
