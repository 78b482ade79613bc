package nortania;

import org.jetbrains.annotations.Nullable;

/**
 * Thrown from methods when they are cancelled externally using cancel flag.
 */
public final class CancelException extends Exception {
    /**
     * Sets cancelled flag of external cancel object.
     */
    public static void setCancelled(@Nullable CancelFlag cancelFlag, boolean cancelled){
        if (cancelFlag != null)
            cancelFlag.setCancelled(cancelled);
    }

    /**
     * Throws cancel exception if external cancel object is set into cancelled state.
     */
    public static void checkCancelled(@Nullable CancelFlag cancelFlag) throws CancelException {
        if (cancelFlag != null && cancelFlag.isCancelled()) {
            throw new CancelException();
        }
    }
}
