/*
 * Sets the owner's progress bar to value out of total as a whole percentage, clamped to 0 to 100.
 * It does nothing once the bar is disposed.
 */
package nortania;

final class ProgressBarUpdater implements Runnable {
    private ProgressListener owner;
    private long value;
    private long total;

    ProgressBarUpdater(ProgressListener progressDialog, long value, long total) {
        this.owner = progressDialog;
        this.value = value;
        this.total = total;
    }

    @Override
    public void run() {
        if (owner.progressBar.isDisposed()) {
            return;
        }
        // Rounded: value 1 of total 3 gives 33.33, which rounds to 33; value 2 of total 3 gives
        // 67.
        int percents = (int) Math.round(value * 100.0 / total);
        owner.progressBar.setSelection(GuiUtils.clamp(0, percents, 100));
    }
}
