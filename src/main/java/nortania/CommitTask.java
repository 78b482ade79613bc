/*
 * Callback that, on success, takes a snapshot of the tracker, refreshes the panel's updatable and
 * onChange hook, and then passes success to the wrapped callback. Failure goes straight to that
 * callback.
 */
package nortania;

final class CommitTask extends CallbackBase
{
    private DualFilePanel owner;
    private ModificationTracker session;
    private CallbackBase continuation;

    CommitTask(final DualFilePanel owner, final ModificationTracker actionContext, final CallbackBase task) {
        super();
        this.owner = owner;
        this.session = actionContext;
        this.continuation = task;
    }

    @Override
    public final void onSuccess() {
        this.session.takeSnapshot();
        this.owner.updatable.update();
        this.owner.onChange.run();
        this.continuation.onSuccess();
    }

    @Override
    public final void onFailure() {
        this.continuation.onFailure();
    }
}
