/*
 * Shows the caught failure in the preview's panel under its key, unless the panel has been
 * disposed by the time this runs.
 */
package nortania;

final class PreviewFailureNotifier implements Runnable {
    private Throwable failure;
    private ComparePreview owner;

    PreviewFailureNotifier(ComparePreview comparePreview, Throwable e) {
        owner = comparePreview;
        failure = e;
    }

    @Override
    public final void run() {
        if (owner.panel.isDisposed()) {
            return;
        } else {
            owner.panel.showError(owner.key, failure);
        }
    }
}
