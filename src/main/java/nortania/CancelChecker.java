/*
 * Adapts a task CancelFlag to SyncCancelable, throwing SyncCancelledException from checkCancelled
 * once the flag reports cancellation.
 */
package nortania;

final class CancelChecker implements SyncCancelable {
    private CancelFlag cancelFlag;

    CancelChecker(ComparePreview comparePreview,CancelFlag cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    @Override
    public final void checkCancelled() throws SyncCancelledException {
        if (cancelFlag.isCancelled()) {
            throw new SyncCancelledException();
        }
    }
}
