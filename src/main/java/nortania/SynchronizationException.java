package nortania;

/**
 * Its label is the exception message.
 */
public final class SynchronizationException extends WrappedRuntimeException implements Labeled
{

    public SynchronizationException (String reason) {
        super (reason);
    } // End of SynchronizationException::SynchronizationException

    public SynchronizationException (String reason, Throwable cause) {
        super (reason, cause);
    } // End of SynchronizationException::SynchronizationException

    /**
     * Returns getMessage, so a null reason gives a null label.
     */
    public final String label ()
    {
        return getMessage ();
    }

} // End of class SynchronizationException
