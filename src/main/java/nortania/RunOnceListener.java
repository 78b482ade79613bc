package nortania;

/**
 * Runs an action on the first change notification, then removes itself from the merge pane
 */
final class RunOnceListener implements SelectionListener2 {
    private AbstractMergePanel owner;
    private Runnable action;

    RunOnceListener(AbstractMergePanel owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onChanged(ItemList2 range, boolean selection) {
        // Detaches before running the action, so an action that changes the pane cannot trigger it
        // again.
        this.owner.middlePane.removeListener(this);
        this.action.run();
    }
}
