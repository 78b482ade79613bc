/*
 * Applies the view's pending scroll target once, later on the UI thread, then clears it along with
 * scrollPending so later resizes do not scroll again.
 */
package nortania;

final class ScrollRestoreTask implements Runnable {
    private ViewResizeListener listener;

    ScrollRestoreTask(ViewResizeListener viewResizeListener) {
        this.listener = viewResizeListener;
    }

    @Override
    public final void run() {
        // The view can be disposed before this queued task runs.
        if (this.listener.view.container.getComposite().isDisposed()) {
            return;
        }
        if (this.listener.view.pendingScrollTarget != null && this.listener.view.container.getComposite().isVisible()) {
            this.listener.view.navigateTo(this.listener.view.pendingScrollTarget, false);
            this.listener.view.pendingScrollTarget = null;
            this.listener.view.scrollPending = false;
            return;
        }
    }
}
