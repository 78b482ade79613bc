/*
 * CancelFlag that becomes cancelled once, when complete is called while cancelling is allowed;
 * nothing resets it afterwards.
 */
package nortania;

public final class OneShotFlag implements CancelFlag {
    private final boolean enabled;

    private boolean desired;
    private boolean actual;

    /**
     * The flag starts cancelable; enabled false only stops setCancelable from changing that.
     */
    public static OneShotFlag create(boolean enabled){
        return new OneShotFlag(true, enabled);
    }

    private OneShotFlag(boolean cancelable, boolean enabled){
        desired = cancelable;
        this.enabled = enabled;
    }

    @Override
    public synchronized final boolean isCancelled() {
        return actual;
    }

    @Override
    public final void setCancelable(boolean cancelable) {
        if (!enabled)
            return;

        synchronized (this) {
            if (desired == cancelable)
                return;

            desired = cancelable;
        }
    }

    /**
     * Does nothing while not cancelable; after firing, desired is false, so repeated calls change
     * nothing.
     */
    public synchronized final void complete() {
        if (!desired)
            return;

        actual = true;
        desired = false;
    }
}
