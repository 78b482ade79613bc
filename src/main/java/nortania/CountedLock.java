/*
 * Counts nested acquisitions and holds back a release action until the count drops to zero.
 * tryRelease runs the action at once when nothing is held; otherwise it marks the action pending.
 * release lowers the count and, on reaching zero with a pending mark, runs the action. tryRelease,
 * acquire and release synchronize on the instance.
 */
package nortania;

public class CountedLock {
    /**
     * The public constructor passes null here, which leaves onRelease a no-op unless a subclass
     * overrides it.
     */
    private final Runnable releaseAction;
    private int lockCount;
    private boolean pendingRelease;

    public CountedLock() {
        this(null);
    }

    private CountedLock(Runnable releaseAction) {
        this.releaseAction = releaseAction;
    }

    /**
     * Returns whether the action ran now (true) or was deferred to the last release (false).
     */
    public final synchronized boolean tryRelease() {
        if (this.lockCount == 0) {
            this.runRelease();
            return true;
        } else {
            this.pendingRelease = true;
            return false;
        }
    }

    private synchronized boolean isPending() {
        return this.pendingRelease;
    }

    public final synchronized void acquire() {
        ++this.lockCount;
        if (this.lockCount == 1) {
        }

    }

    /**
     * Returns false while other holders remain. Once the count reaches zero it returns true, after
     * running a deferred action first.
     */
    public final synchronized boolean release() {
        if (!this.decrementLock()) {
            return false;
        } else {
            if (this.isPending()) {
                this.runRelease();
            }
            return true;
        }
    }

    protected void onRelease() {
        if (this.releaseAction != null) {
            this.releaseAction.run();
        }

    }

    /**
     * Returns true when the count has reached zero. An unmatched call at zero reports an error,
     * keeps the count at zero and also returns true. Example: from 2, the first call leaves 1 and
     * returns false; the second leaves 0 and returns true.
     */
    private boolean decrementLock() {
        if (this.lockCount == 0) {
            GuiUtils.reportError("Lock too much opened!");
            return true;
        } else {
            --this.lockCount;
            if (this.lockCount > 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Raises the count around onRelease, so a tryRelease made inside the action only sets the
     * pending flag, which the finally then clears. The count is lowered with decrementLock rather
     * than release, so the action is not run again.
     */
    private void runRelease() {
        this.acquire();
        try {
            this.onRelease();
        } finally {
            this.decrementLock();
            this.pendingRelease = false;
        }

    }
}
