/*
 * Callback that, on success, asks the panel to saveSide with flags false and true and passes the
 * wrapped callback along. Failure is forwarded to that callback directly.
 */
package nortania;

final class SyncOperationTask extends CallbackBase
{
    private DualFilePanel owner;
    private CallbackBase innerTask;

    SyncOperationTask(final DualFilePanel owner, final CallbackBase task) {
        super();
        this.owner = owner;
        this.innerTask = task;
    }

    @Override
    public final void onSuccess() {
        this.owner.saveSide(false, true, this.innerTask);
    }

    @Override
    public final void onFailure() {
        this.innerTask.onFailure();
    }
}
