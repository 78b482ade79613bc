package nortania;

import java.util.Collection;

/**
 * A strategy for reading from persistent storage.
 *
 * @see ValueWriter
 *
 */
public interface ValueReader extends ValueHolder2
{
    /**
     * @param name denotes the value to read
     * @param defaultVal the value to return if no value
     *   could be found in the storage
     */
    Boolean getBoolean(String name, Boolean defaultVal) throws StorageException;

    boolean getBoolean(String name, boolean defaultVal) throws StorageException;

    Integer getInt(String name, Integer defaultVal) throws StorageException;

    int getInt(String name, int defaultVal) throws StorageException;

    Long getLong(String name, Long defaultVal) throws StorageException;

    long getLong(String name, long defaultVal) throws StorageException;

    String getString(String name, String defaultVal) throws StorageException;

    Persistable getPersistable(String name, Persistable defaultVal) throws StorageException;

    /**
     * This method takes an object to fill, unlike the default value given to getPersistable.
     */
    Persistable getOrCreatePersistable(String name, Persistable persistable) throws StorageException;

    Collection getCollection(String name, Collection defaultVal) throws StorageException;

    /**
     * Each getter returns the default when no value for name is found in storage.
     */
    Collection getCollectionOrDefault(String name, Collection defaultVal) throws StorageException;

}
