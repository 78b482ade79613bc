/*
 * Dialog result handler whose primary choice makes the runner's owner panel align lines, which
 * performs the automatic merge.
 */
package nortania;

final class AutoMergeConfirm extends ResultDispatcher {
    private AutoMergeRunnable runner;

    AutoMergeConfirm(AutoMergeRunnable r) {
        super();
        this.runner = r;
    }

    @Override
    protected final void onPrimary() {
        runner.owner.alignLines();
    }
}
