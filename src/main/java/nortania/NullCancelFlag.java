/*
 * CancelFlag that never reports cancellation and ignores setCancelable; shared as
 * CancelFlag.NONE2.
 */
package nortania;

final class NullCancelFlag implements CancelFlag {
    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final void setCancelable(boolean cancelable) {
    }
}
