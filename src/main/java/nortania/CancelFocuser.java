/*
 * Gives keyboard focus to the panel's stop button, but only when that button exists and is
 * enabled.
 */
package nortania;

final class CancelFocuser implements Runnable {
    private ProgressPanel2 panel;

    CancelFocuser(final ProgressPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if ((panel.cancelButton != null) && panel.cancelButton.isEnabled()) {
            panel.cancelButton.setFocus();
        }
    }

}
