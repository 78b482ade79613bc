package nortania;

/**
 * {@code SyncCancelable} whose check does nothing.
 */
public final class NoOpListener2 implements SyncCancelable {
    @Override
    public final void checkCancelled() {
        // do nothing!
    }
}
