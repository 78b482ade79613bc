/*
 * Singleton CancelFlag that never reports cancellation and ignores setCancelable; the private
 * constructor leaves INSTANCE as the only instance.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Instance of this class cannot be cancelled.
 */
public final class NoCancel implements CancelFlag {
    @NotNull public static final CancelFlag INSTANCE = new NoCancel();

    private NoCancel(){
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final void setCancelable(boolean cancelable) {
    }
}
