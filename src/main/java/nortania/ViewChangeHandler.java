package nortania;

/**
 * Updates the session when the current difference changes
 */
final class ViewChangeHandler implements SelectionListener2 {
    private AbstractMergePanel owner; // The owner

    ViewChangeHandler(AbstractMergePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(ItemList2 itemList, boolean selection) { 
        // Reset the pane models
        this.owner.leftPane.getModel().rebuild();
        this.owner.middlePane.getModel().rebuild();
        this.owner.rightPane.getModel().rebuild();
        // Realign the lines of the panes
        AbstractMergePanel.applyLineAlignment(this.owner);
        if (selection) {
            // On the first selection after loading, moves to the first difference, or to the top
            // when there is none, then clears the loading flag.
            if (this.owner.updating) {
                if (!AbstractMergePanel.selectFirstDifference(this.owner)) {
                    this.owner.leftPane.setTopLine(0);
                    this.owner.rightPane.setTopLine(0);
                    this.owner.middlePane.setTopLine(0);
                }
                AbstractMergePanel.resetUpdating(this.owner, false);
            } else {
                // Otherwise scrolls the other panes to match the focused pane.
                this.owner.paneSynchronizer.alignBlock(this.owner.selectionTracker.getTarget());
            }
        }
        this.owner.leftRefresher.refreshConnectors();
        this.owner.rightRefresher.refreshConnectors();
        // Layout follows the refreshes so sizes reflect new content.
        this.owner.paneSynchronizer.syncScroll();
        AbstractMergePanel.notifyDiffListeners(this.owner);
    }
}
