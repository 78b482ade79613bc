/*
 * Cancellation contract: callers poll isCancelled and mark when cancelling is allowed.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface CancelFlag {
    @NotNull CancelFlag NONE2 = new NullCancelFlag();

    boolean isCancelled();

    void setCancelable(boolean cancelable);
}
