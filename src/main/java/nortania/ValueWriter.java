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
     * These methods give no detail on what the Shared variants change compared with setPersistable
     * and setCollection.
     */
    void setPersistableShared(String name, Persistable value);

    void setCollection(String name, Collection value);

    void setCollectionShared(String name, Collection persistables);

}
