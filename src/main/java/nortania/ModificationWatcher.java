/*
 * Listens to a diff panel. On each change it has the model's updater align the block for that
 * panel and compares the panel's modification count with the last one recorded. The constructor
 * records the current count and registers this watcher and a SourceRefreshListener on the panel.
 * That listener writes lastTimestamp directly after token updates.
 */
package nortania;

final class ModificationWatcher implements HighlightListener {
    ModificationWatcher(DiffView model, DiffPanelBase view) {
        if (view == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.owner = model;
            this.lastTimestamp = -1L;
            this.lastTimestamp = view.getModificationCount();
            view.addListener(this);
            view.addListener(new SourceRefreshListener(this, model, view));
        }
    }

    @Override
    public final void onChange(TreeModel view) {
        if (view == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.owner.updater.alignBlock((AbstractDiffPanel)view);
            long ts = view.getModificationCount();
            // A changed count is only recorded, and connectors refresh when the count matches.
            // With 5 recorded, an edit to 6 just stores 6, and the next onChange at 6 refreshes.
            if (this.lastTimestamp != ts) {
                this.lastTimestamp = ts;
            } else {
                this.owner.refresher.refreshConnectors();
            }

        }
    }

    long lastTimestamp;
    private DiffView owner;

}
