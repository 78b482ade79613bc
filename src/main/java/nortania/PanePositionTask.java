package nortania;

final class PanePositionTask implements Runnable {
    private ChangeEventListener listener;

    PanePositionTask(ChangeEventListener changeEventListener) {
        this.listener = changeEventListener;
    }

    /**
     * Does nothing once the left pane is disposed. A visible header adds 5 pixels. Example: pane
     * height 400, text area height 300, header 20 visible gives header 25 and available 75.
     */
    @Override
    public final void run() {
        if (this.listener.view.leftPane.isRootDisposed()) {
            return;
        }
        int headerHeight = this.listener.view.leftPane.getTopHeight();
        if (this.listener.view.leftPane.isTopVisible()) {
            headerHeight += 5;
        }
        int height = this.listener.view.leftPane.getClientArea().height;
        int available = this.listener.view.leftPane.getRootSize().y - height - headerHeight;
        this.listener.view.container.setMinimumSize(headerHeight, available);
        this.listener.view.container.setSize(headerHeight, available);
    }
}
