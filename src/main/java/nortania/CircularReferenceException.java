package nortania;

/**
 * Is thrown, when an object graph is traversed that contains cycles.
 */
final class CircularReferenceException extends ClonerException implements Labeled
{
    /**
     * Also thrown for objects written twice or only referenced.
     */
    public CircularReferenceException(final String message)
    {
        super(message);
    }

    @Override
    public final String label()
    {
        // The label is the message text.
        return this.getMessage();
    }

}
