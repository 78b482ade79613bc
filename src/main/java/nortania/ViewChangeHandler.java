package nortania;

/**
 * Updates the session when the current difference changes
 */
final class ViewChangeHandler implements SelectionListener2 {
    private DiffSession owner; // The owner

    ViewChangeHandler(DiffSession owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(ItemList2 itemList, boolean selection) { 
        // Reset the pane models
        this.owner.leftPane.getModel().reset();
        this.owner.centerPane.getModel().reset();
        this.owner.rightPane.getModel().reset();
        // Update status
        DiffSession.updateStatus(this.owner);
        if (selection) {
            // On the first pending selection, jumps to the top unless the view is locked, then
            // clears the lock.
            if (this.owner.pending) {
                if (!DiffSession.isLocked(this.owner)) {
                    this.owner.scroller.setTopLine(0);
                }
                DiffSession.setLocked(this.owner, false);
            } else {
                // Otherwise scrolls the other panes to match the focused pane.
                this.owner.syncer.syncTo(this.owner.targetTracker.getTarget());
            }
        }
        this.owner.leftRefresher.refresh();
        this.owner.rightRefresher.refresh();
        // Layout follows the refreshes so sizes reflect new content.
        this.owner.layoutAll();
        DiffSession.updateViews(this.owner);
    }
}
