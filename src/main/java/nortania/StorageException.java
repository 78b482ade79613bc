package nortania;

/**
 * A checked exception thrown when problems occur during storage retrieval.
 *
 */
public class StorageException extends Exception
{

    public StorageException(String message)
    {
        super(message);
    }

    /**
     * The given exception is kept as the cause.
     */
    public StorageException(Exception transport)
    {
        super(transport);
    }

}// StorageException
