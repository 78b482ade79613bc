package nortania;

/**
 * A {@link StorageException} carrying a message.
 *
 */
public final class InvalidStorageException extends StorageException
{
    /**
     * The message is passed on to StorageException unchanged.
     */
    public InvalidStorageException(String message)
    {
        super(message);
    }
}
