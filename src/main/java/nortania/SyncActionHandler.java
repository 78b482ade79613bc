/*
 * Starts copying one block between the left and right panels. dispatchAt picks the source and
 * target by direction, checks that the target can take the change, and hands a SyncRunnable2 to
 * the dispatcher, which starts as Dispatcher.IMMEDIATE. Subclasses decide through actionFor how
 * selection and focus move after the copy, and SyncRunnable2 reads the package-private tracker.
 */
package nortania;

public abstract class SyncActionHandler {
    private final AbstractDiffPanel left;
    private final AbstractDiffPanel right;
    final TargetTracker tracker;
    private Dispatcher dispatcher = Dispatcher.IMMEDIATE;

    protected abstract FocusMode actionFor(DiffBlock2 block);

    protected SyncActionHandler(AbstractDiffPanel left, AbstractDiffPanel right, TargetTracker tracker) {
        this.left = left;
        this.right = right;
        this.tracker = tracker;
    }

    public final void dispatch(DiffBlock2 leftKey, DiffBlock2 rightKey, boolean leftToRight) {
        // An offset of 0 replaces the target lines at the block's own position.
        this.dispatchAt(leftKey, rightKey, leftToRight, 0);
    }

    public final void dispatchAt(DiffBlock2 leftKey, DiffBlock2 rightKey, boolean leftToRight, int offset) {
        // leftToRight picks the left panel as the source and the right panel as the target.
        AbstractDiffPanel source = leftToRight ? this.left : this.right;
        AbstractDiffPanel target;
        // Nothing is queued unless the target is editable, its granularity is not NONE and it is
        // enabled.
        if ((target = leftToRight ? this.right : this.left).isEditable() && target.getGranularity() != DiffGranularity.NONE && target.isEnabled()) {
            DiffPositionIndex sourceIndex = source.getModel();
            DiffPositionIndex targetIndex = target.getModel();
            // An empty source model also leaves nothing to copy.
            if (!sourceIndex.isEmpty()) {
                // The keys are reordered so that SyncRunnable2 always receives the source block
                // first and the target block second, whichever side is the source.
                DiffBlock2 sourceBlock = leftToRight ? leftKey : rightKey;
                DiffBlock2 targetBlock = leftToRight ? rightKey : leftKey;
                this.dispatcher.runLater(leftToRight, new SyncRunnable2(this, offset, source, target, sourceIndex, targetIndex, sourceBlock, targetBlock));
            }
        }
    }
}
