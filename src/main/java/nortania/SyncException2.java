/*
 * IOException subtype that carries a message and no cause.
 */
package nortania;

import java.io.IOException;

public final class SyncException2 extends IOException {
    public SyncException2(String message) {
        super(message);
    }
}
