package nortania;

import java.io.IOException;

/**
 * Exception object to be thrown on cancelled operation.
 */
public final class CancelledException2 extends IOException {
    /**
     * Thrown when a CancellationCheck reports cancellation.
     */
    public CancelledException2() {
        super("Cancelled");
    }
}
