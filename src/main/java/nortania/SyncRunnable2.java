/*
 * Performs one queued block copy. It first moves selection and focus as the owner's actionFor
 * result for the target block says, then replaces the target block's lines in the other panel with
 * the source block's lines. leftKey always holds the source block and rightKey the target block,
 * as SyncActionHandler.dispatchAt passes them, whichever side each is on.
 */
package nortania;

final class SyncRunnable2 implements Runnable {
    private int offset;
    private AbstractDiffPanel panel;
    private AbstractDiffPanel otherPanel;
    private DiffPositionIndex panelModel;
    private DiffPositionIndex otherModel;
    private DiffBlock2 leftKey;
    private DiffBlock2 rightKey;
    private SyncActionHandler owner;

    SyncRunnable2(SyncActionHandler handler, int offset, AbstractDiffPanel panel, AbstractDiffPanel otherPanel, DiffPositionIndex panelModel, DiffPositionIndex otherModel, DiffBlock2 leftKey, DiffBlock2 rightKey) {
        this.owner = handler;
        this.offset = offset;
        this.panel = panel;
        this.otherPanel = otherPanel;
        this.panelModel = panelModel;
        this.otherModel = otherModel;
        this.leftKey = leftKey;
        this.rightKey = rightKey;
    }

    @Override
    public final void run() {
        FocusMode n;
        // For FOCUS_NEXT_CHANGE the tracked panel is used when it is one of the two panels,
        // otherwise the source panel, and the next non-blank block after that side's block is
        // selected.
        if ((n = this.owner.actionFor(this.rightKey)) == FocusMode.FOCUS_NEXT_CHANGE) {
            AbstractDiffPanel p;
            if ((p = this.owner.tracker.getTarget()) != this.panel && p != this.otherPanel) {
                p = this.panel;
            }

            DiffBlock2 nextBlock;
            if (p == this.panel) {
                if ((nextBlock = AbstractDiffPanel.nextNonBlank(this.leftKey)) != null) {
                    p.selectDiff(nextBlock);
                }
            } else if ((nextBlock = AbstractDiffPanel.nextNonBlank(this.rightKey)) != null) {
                p.selectDiff(nextBlock);
            }
        } else if (n == FocusMode.FOCUS_CHANGED_EDITOR && this.owner.tracker.getTarget() != this.otherPanel) {
            this.otherPanel.selectDiff(this.rightKey);
            this.otherPanel.requestFocus();
        }

        Integer start = this.panelModel.getStart(this.leftKey);
        Integer end = this.panelModel.getEnd(this.leftKey);
        Integer otherStart = this.otherModel.getStart(this.rightKey);
        // The copy is skipped when a source bound or the target start is unknown.
        if (start != null && end != null && otherStart != null) {
            int startValue = start;
            int endValue = end;
            int otherStartValue = otherStart;
            int otherEndValue = this.otherModel.getEnd(this.rightKey);
            String[] texts = this.panel.getLines(startValue, endValue);
            // The target index is shifted by the source block's line count, end minus start, for
            // example 4 for start 10 and end 14.
            this.otherModel.shift(this.rightKey, endValue - startValue);
            // offset moves both target bounds, so a nonzero value places the new lines away from
            // the block's indexed position.
            this.otherPanel.replaceLines(otherStartValue + this.offset, otherEndValue + this.offset, texts);
        }
    }
}
