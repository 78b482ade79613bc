package nortania;

/**
 * An object that can persistently store its state
 * in another object.
 *
 */
public interface Persistable
{
    /**
     * Writes object's state into <code>writer</code>.
     */
    void write(ValueWriter writer);

    /**
     * Reads object's state from <code>reader</code>.
     */
    void read(ValueReader reader) throws StorageException;
}
