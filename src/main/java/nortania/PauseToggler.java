package nortania;

/**
 * Shows the stop action only while the panel is cancelable.
 */
final class PauseToggler implements Runnable {
    private boolean paused;
    private ProgressPanel2 panel;

    PauseToggler(final ProgressPanel2 panel, final boolean paused) {
        this.panel = panel;
        this.paused = paused;
    }

    @Override
    public void run() {
        if (panel.cancelAction != null) {
            panel.cancelAction.setVisible(paused);
        }
    }

}
