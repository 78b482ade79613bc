package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * Thrown from methods when they are cancelled externally using cancel flag.
 */
public final class CancelException extends Exception {
    /**
     * Marks whether the external cancel object may be cancelled now; this does not cancel it.
     */
    public static void setCancelable(@Nullable CancelFlag cancelFlag, boolean cancelable){
        // A null flag means no cancel object was supplied, so the call does nothing.
        if (cancelFlag != null)
            cancelFlag.setCancelable(cancelable);
    }

    /**
     * Throws cancel exception if external cancel object is set into cancelled state.
     */
    public static void checkCancelled(@Nullable CancelFlag cancelFlag) throws CancelException {
        // A null flag never counts as cancelled; only an explicit cancelled state throws.
        if (cancelFlag != null && cancelFlag.isCancelled()) {
            throw new CancelException();
        }
    }
}
