/*
 * Callback that runs the wrapped OpenFileTask on success and leaves failure handling to
 * CallbackBase.
 */
package nortania;

final class MergeRefreshTask extends CallbackBase
{
    private OpenFileTask dataOwner;

    MergeRefreshTask(final OpenFileTask owner) {
        super();
        this.dataOwner = owner;
    }

    @Override
    public final void onSuccess() {
        this.dataOwner.run();
    }
}
