/*
 * Runs the stored continuation when the dialog reports its primary result.
 */
package nortania;

final class FindCompletionTask extends ResultDispatcher {
    private Runnable onDone;

    FindCompletionTask(FindDialogCallback owner, Runnable onDone) {
        this.onDone = onDone;
    }

    @Override
    protected final void onPrimary() {
        this.onDone.run();
    }
}
