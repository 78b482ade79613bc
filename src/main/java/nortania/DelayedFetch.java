/*
 * Waits the given delay, then its runTask hands a new FetchTrigger to the owner's scheduler. The
 * trigger then runs the owner's fetchUpdate with the stored gate, listener and options, and the
 * due-time check still applies.
 */
package nortania;

final class DelayedFetch extends RepeatingTask {
    final UpdateFetcher owner;
    final ConnectionGate config;
    final TaskListener listener;
    final DialogOwner options;

    DelayedFetch(final UpdateFetcher owner, final long delay, final boolean repeat,
                 final ConnectionGate config, final TaskListener listener, final DialogOwner options) {
        super(delay, false);
        this.owner = owner;
        this.config = config;
        this.listener = listener;
        this.options = options;
    }

    @Override
    protected final void runTask() {
        owner.scheduler.schedule(new FetchTrigger(this));
    }
}
