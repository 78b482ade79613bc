/*
 * Tells ComparePreview through result[0] whether the panel's view already shows the freshly read
 * lines, so the diff can be skipped. With all four line lists present, both sides must match by
 * content; otherwise a reference comparison is used, which holds when a side is null both in the
 * read data and in the view. A disposed panel leaves the flag untouched.
 */
package nortania;

import java.util.List;

final class PreviewMatchChecker implements Runnable {
    private List leftLines;
    private List rightLines;
    private boolean[] result;
    private ComparePreview owner;

    PreviewMatchChecker(ComparePreview comparePreview, List list, List list1, boolean[] zs) {
        owner = comparePreview;
        leftLines = list;
        rightLines = list1;
        result = zs;
    }

    @Override
    public final void run() {
        if (owner.panel.isDisposed()) {
            return;
        }
        DiffView live = owner.panel.getView();
        LineList liveLeft = LineList.fromSource(live.getLeftDocument());
        LineList liveRight = LineList.fromSource(live.getRightDocument());

        if (leftLines != null && rightLines != null && liveLeft != null && liveRight != null) {
            this.result[0] = LineList.sameContent(liveLeft, LineList.of(leftLines)) &&
                             LineList.sameContent(liveRight, LineList.of(rightLines));
        } else {
            this.result[0] = (Object) leftLines == liveLeft && (Object) rightLines == liveRight;
        }
    }
}
