/*
 * Copies the panel's progress and message into its widgets on the SWT thread. It returns early if
 * the bar or label is disposed, or if progress is NaN; otherwise 0.256 becomes 26% after rounding
 * and clamping to 0..100.
 */
package nortania;

final class ProgressUpdater implements Runnable {
    private ProgressPanel2 panel;

    ProgressUpdater(final ProgressPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (((panel.progressBar != null) && panel.progressBar.isDisposed()) || panel.messageLabel.isDisposed()) {
            return;
        }

        if (Double.isNaN(panel.progress)) {
            return;
        }

        final int percentage = GuiUtils.clamp(0, (int) Math.round(panel.progress * 100), 100);

        synchronized (panel) {
            if (panel.progressBar != null) {
                panel.progressBar.setSelection(percentage);
            }

            panel.messageLabel.setText(StringUtils.nullToEmpty(panel.message));
        }

    }

}
