package nortania;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Read-side counterpart of {@link WriterIdResolver}: knows the obj elements of a document by
 * their id and hands out one instance per id, so that "_REF_n" references and the "_ID_n" object
 * they point to resolve to the same object.
 */
public final class ObjectRegistry
{
    public ObjectRegistry(@NotNull final ObjectNameRegistry r)
    {
        classResolver = r;
    }

    /**
     * Makes the given obj element known under its id.
     */
    public final void addElement(@NotNull final ObjectElement element) throws StorageException
    {
        // Elements without an id cannot be resolved and are not registered.
        if (element.getId() == null)
            return;

        // Keyed by the id without its prefix, so that object ids and reference ids meet.
        final String key = toKey(element.getId());

        // A key seen twice is rejected, even when one copy is "_ID_3" and the other "_REF_3".
        if (elementsById.put(key, element) != null)
            throw new InvalidStorageException("Object id '" + element.getId() + "' found twice.");
    }

    /**
     * Returns the instance for an object or reference id, creating it on the first request.
     */
    @NotNull
    public final Persistable resolve(@NotNull final String id) throws StorageException
    {
        final String key = toKey(id);
        // Only one instance exists per key; later requests for the same object or reference get it
        // back.
        Persistable object = (Persistable) objectsById.get(key);

        if (object == null)
        {
            final ObjectElement element = (ObjectElement) elementsById.get(key);

            if (element == null)
                throw new InvalidStorageException("No object found for id '" + id + "'.");

            // Cached under the bare key, so a "_REF_n" that comes after its "_ID_n" yields this
            // same instance.
            object = create(element.getType());
            objectsById.put(key, object);
        }

        return object;
    }

    /**
     * Creates a new instance for a type name as written by {@link WriterIdResolver#getTypeName}.
     */
    @NotNull
    public final Persistable create(final String typeName) throws StorageException
    {
        if (typeName == null)
            throw new InvalidStorageException("Object without type found.");

        // A leading "@" is dropped before the lookup, so "@Foo" is looked up as "Foo".
        final String name = typeName.startsWith("@") ? typeName.substring(1) : typeName;

        return classResolver.getObject(name);
    }

    /**
     * "_REF_3" and "_ID_3" denote the same object.
     */
    private static String toKey(final String id)
    {
        // The "_REF_" prefix is checked first; an id with neither prefix is its own key.
        if (id.startsWith(REFERENCE_PREFIX))
            return id.substring(REFERENCE_PREFIX.length());

        if (id.startsWith(ID_PREFIX))
            return id.substring(ID_PREFIX.length());

        return id;
    }

    private static final String REFERENCE_PREFIX = "_REF_";
    private static final String ID_PREFIX = "_ID_";

    @NotNull
    private final ObjectNameRegistry classResolver;
    private final Map elementsById = new HashMap();
    private final Map objectsById = new HashMap();

}
