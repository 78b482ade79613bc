package nortania;

final class PanePositionTask implements Runnable {
    private ChangeEventListener listener;

    PanePositionTask(ChangeEventListener changeEventListener) {
        this.listener = changeEventListener;
    }

    /**
     * Does nothing while the left pane is hidden. A visible header adds 5 pixels. Example: caret y
     * 400, panel height 300, header 20 visible gives header 25 and available 75.
     */
    @Override
    public final void run() {
        if (this.listener.view.leftPane.isHidden()) {
            return;
        }
        int headerHeight = this.listener.view.leftPane.getHeaderHeight();
        if (this.listener.view.leftPane.isHeaderVisible()) {
            headerHeight += 5;
        }
        int height = this.listener.view.leftPane.getPanelSize().height;
        int available = this.listener.view.leftPane.getCaretLocation().y - height - headerHeight;
        this.listener.view.container.setMinimumSize(headerHeight, available);
        this.listener.view.container.layoutSash(headerHeight, available);
    }
}
