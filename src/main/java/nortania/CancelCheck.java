/*
 * Adapts a CancelFlag to SyncCancelable: checkCancelled throws SyncCancelledException once the
 * flag reports cancellation, and the builder argument is not stored.
 */
package nortania;

final class CancelCheck implements SyncCancelable {
    private CancelFlag progress;

    CancelCheck(CompareBlockBuilder builder, CancelFlag flag) {
        this.progress = flag;
    }

    @Override
    public final void checkCancelled() throws SyncCancelledException {
        if (this.progress.isCancelled()) {
            throw new SyncCancelledException();
        }
    }
}
