package nortania;

/**
 * Runs an action on the first change notification, then removes itself from the right pane
 */
final class RunOnceListener implements SelectionListener2 {
    private DiffSession owner;
    private Runnable action;

    RunOnceListener(DiffSession owner, Runnable action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onChanged(ItemList2 range, boolean selection) {
        // Detaches before running the action, so an action that changes the pane cannot trigger it
        // again.
        this.owner.rightPane.removeListener(this);
        this.action.run();
    }
}
