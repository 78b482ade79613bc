/*
 * Merge action on a view. It is enabled only while the base rules allow it and the view reports
 * fully resolved, and running it aligns the view's lines just as the auto-merge does.
 */
package nortania;

final class MergeRunner extends Action2 implements ControllerListener {
    private final AbstractMergePanel target;

    public MergeRunner(AbstractMergePanel target) {
        super();
        if (target == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.target = target;
        // The view's changes (files loaded, blocks rebuilt) recompute the state.
        target.addListener(this);
        // Sets the initial state before any view change arrives.
        updateEnabled();
    }

    @Override
    protected final boolean computeEnabled() {
        return super.computeEnabled() && target.isFullyResolved();
    }

    @Override
    protected final void performAction() {
        target.alignLines();
    }

    @Override
    public final void onControllerChanged(DiffViewController controller) {
        updateEnabled();
    }
}
