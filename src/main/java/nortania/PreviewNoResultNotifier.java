/*
 * Shows an empty comparison with no caret move when the comparison produced no result, skipping a
 * panel that has been disposed.
 */
package nortania;

final class PreviewNoResultNotifier implements Runnable {
    private ComparePreview owner;

    PreviewNoResultNotifier(ComparePreview comparePreview) {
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
