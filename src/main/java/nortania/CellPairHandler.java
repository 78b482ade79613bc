/*
 * Sends button clicks on a pair of linked blocks to the inherited dispatch of the sync action
 * handler. It answers which focus mode applies to a block from the FocusModeSource given at
 * construction. The superclass is built before the four null checks run.
 */
package nortania;

final class CellPairHandler extends SyncActionHandler implements ButtonClickListener2 {
    public CellPairHandler(DiffPanelBase a, DiffPanelBase b, TargetTracker report, FocusModeSource mode) {
        super(a, b, report);
        if (a == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (b == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (report == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (mode == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.focusMode = mode;
    }

    @Override
    protected final FocusMode actionFor(DiffBlock2 line) {
        LinkedBlockKey source = (LinkedBlockKey)line;
        // The line must be a LinkedBlockKey or the cast throws. The answer is the source's current
        // mode, the same for every block.
        return this.focusMode.getFocusMode();
    }

    @Override
    public final void onButtonClick(Object lineA, Object lineB, boolean leftToRight) {
        // Both objects must be LinkedBlockKey instances. leftToRight is passed on unchanged.
        super.dispatch((LinkedBlockKey)lineA, (LinkedBlockKey)lineB, leftToRight);
    }

    private final FocusModeSource focusMode;
}
