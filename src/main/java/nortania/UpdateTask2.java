package nortania;

/**
 * Updates the session views when the target pane changes
 */
final class UpdateTask2 extends TargetTracker {
    private AbstractMergePanel owner;

    UpdateTask2(AbstractMergePanel owner, DiffPane... panes) {
        super(panes);
        this.owner = owner;
    }

    @Override
    protected final void onTargetChanged() {
        // Any change of focused pane redraws the session views.
        AbstractMergePanel.notifyDiffListeners(this.owner);
    }
}
