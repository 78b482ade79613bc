/*
 * Hands the finished ComparisonState to the panel with the preview's key, comparison and caret
 * placement, unless the panel was disposed before this ran on the UI thread.
 */
package nortania;

final class PreviewResultNotifier implements Runnable {
    private ComparisonState result;
    private ComparePreview owner;

    PreviewResultNotifier(ComparePreview comparePreview, ComparisonState comparisonState) {
        owner = comparePreview;
        result = comparisonState;
    }

    @Override
    public final void run() {
        if (owner.panel.isDisposed()) {
            return;
        } else {
            owner.panel.showComparison(owner.key, owner.comparison, result, owner.caretMode);
        }
    }
}
