/*
 * Sets a progress owner's label to the given text, with null shown as empty. It does nothing once
 * the label is disposed.
 */
package nortania;

final class LabelTextUpdater implements Runnable {
    private String text;
    private ProgressListener owner;

    LabelTextUpdater(ProgressListener progressDialog, String text) {
        this.owner = progressDialog;
        this.text = text;
    }

    @Override
    public void run() {
        if (owner.label.isDisposed()) {
            return;
        }
        owner.label.setText(StringUtils.nullToEmpty(text));
    }
}
