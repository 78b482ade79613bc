/*
 * Deferred step of TreeRefreshListener: unless the tree has been disposed meanwhile, it reports
 * the root item's current expansion to onExpandChanged.
 */
package com.miratra.sync.gui;

final class TreeRefreshTask
        implements Runnable {
    private TreeRefreshListener owner;

    TreeRefreshTask(TreeRefreshListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (((TreeExpander) this.owner.owner).tree.isDisposed()) {
            return;
        }

        this.owner.owner.onExpandChanged(this.owner.owner.rootItem.getExpanded());
    }
}
