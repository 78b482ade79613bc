/*
 * Shows an empty comparison with no caret move for the preview's key, unless the panel is
 * disposed; posted when the diff is cancelled.
 */
package nortania;

final class PreviewEmptyNotifier implements Runnable {
    private ComparePreview owner;

    PreviewEmptyNotifier(ComparePreview comparePreview) {
        owner = comparePreview;
    }

    @Override
    public final void run() {
        if (owner.panel.isDisposed()) {
            return;
        } else {
            owner.panel.showComparison(owner.key, null, null, CaretPlacement.NONE);
        }
    }
}
