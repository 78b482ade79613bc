package nortania;

import java.util.Collection;

/**
 * A strategy for writing to persistent storage.
 *
 * @see ValueReader
 */
public interface ValueWriter extends ValueHolder2
{

    void setBoolean(String name, Boolean value);

    void setBoolean(String name, boolean value);

    void setInt(String name, Integer value);

    void setInt(String name, int value);

    void setLong(String name, Long value);

    void setLong(String name, long value);

    void setString(String name, String value);

    void setPersistable(String name, Persistable persistable);

    /**
     * Writes only a reference to the value (its type and id) instead of the value itself.
     */
    void setPersistableShared(String name, Persistable value);

    void setCollection(String name, Collection value);

    /**
     * Writes each element of a collection of persistables in full, while setCollection writes
     * plain values.
     */
    void setCollectionInFull(String name, Collection persistables);

}
