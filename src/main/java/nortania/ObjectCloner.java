/*
 * Deep-copies a graph of Persistable objects in two phases. First, initialize has the original
 * write its values into this store: values written in full become nested cloners, created at once,
 * while shared values and plain collections are stored as they are. Then cloneRoot walks all
 * cloners so that each records a fresh instance in a clone map shared by the whole tree. Finally
 * each clone reads its values back; nested cloners yield their clones, and shared references
 * resolve through the map to the copy of the same original, or stay the original when none was
 * copied.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ObjectCloner extends AbstractValueStore
{
    /**
     * Deep-copies an object graph using the specified ObjectNameRegistry.<br>
     *
     * @param t the object graph root object.
     * @param m the name resolver to use for instantiating the graph's objects.
     *
     * @return a deep copy of the specified object graph.
     */
    @Nullable
    public static Persistable cloneWithResolver(@Nullable final Persistable t, @NotNull final ObjectNameRegistry m)
    {
        // A null root yields null instead of failing, because deepClone requires a non-null root.
        if(t == null)
            return null;

        return deepClone(t, m);
    }

    @NotNull
    public static Persistable deepClone(@NotNull final Persistable t, @NotNull final ObjectNameRegistry m)
    {
        try
        {
            final ObjectCloner cloner = new ObjectCloner(
                t, m, defaultValueHolder);

            // Must come before cloneRoot, since the cloner holds no values until the original has
            // written them.
            cloner.initialize();

            return cloner.cloneRoot();
        }
        catch (final StorageException e)
        {
            // Storage failures surface as FailFastError, so callers of deepClone have no exception
            // to declare.
            throw new FailFastError(e);
        }
    }

    protected ObjectCloner(
        @NotNull final Persistable original, @NotNull final ObjectNameRegistry classResolver,
        @NotNull final ValueHolder2 valueHolder)
    {
        // Passing null makes the other constructor create a new clone map; together with the new
        // tracker, this marks a root cloner.
        this(original, null, new WriteTracker(), classResolver, valueHolder);
    }

    protected ObjectCloner(
        @NotNull final Persistable original, @Nullable WrappedKeyMap objectMap,
        @NotNull final WriteTracker validator, @NotNull final ObjectNameRegistry classResolver,
        @NotNull final ValueHolder2 valueHolder)
    {
        super(valueHolder);

        this.original = original;

        this.validator = validator;
        this.classResolver = classResolver;

        // Nested cloners share this tracker, so it is reset to each new original before that
        // original writes its values.
        validator.reset(original);

        // Only a root gets a new map; nested cloners receive the parent's, so all levels share one
        // original-to-clone mapping.
        if (objectMap == null)
            objectMap = new WrappedKeyMap(new HashMap());

        this.objectMap = objectMap;
    }

    // overrides

    @Override
    protected final Persistable readValue(final String nullable) throws StorageException
    {
        // The stored value may be a nested cloner, an original to map, or null; readItem handles
        // all three.
        final Object potentialClone = getTyped(nullable, Object.class);

        return readItem(potentialClone);
    }

    @Override
    protected final Persistable readObject(final String s) throws StorageException
    {
        final Object potentialClone = getTyped(s, Object.class);

        return readItem(potentialClone);
    }

    @Override
    protected final Collection readCollection(final String s, final TypeMatcher x) throws StorageException
    {
        // A null collection stored by the setters reads back as null.
        final Collection values = (Collection) getTyped(s, Collection.class);

        if (values == null)
            return null;

        final List list = new ArrayList(values.size());

        // Persistable elements are translated one by one. Other element types are each checked
        // against the matcher before anything is added, so a single mismatch rejects the whole
        // collection.
        if (x instanceof TypeDescriptor) // type 'Persistable'
        {
            for (Object value : values)
            {
                list.add(readItem(value));
            }
        }
        else
        {
            for (Object value : values)
            {
                if(!x.matches(value))
                    throw new StorageException("Object '" + value + "' is not compatible to " + x.toString());
            }

            list.addAll(values);
        }

        return list;
    }

    // delayed creation of clones

    @Override
    public final void setCollection(
        final String key, final Collection collection)
    {
        // Elements are stored as plain originals, not as nested cloners, so readCollection later
        // maps each one to its clone if one was made.
        validator.markAll(collection, SerializationTypes.STRING);

        // The ArrayList copy keeps later changes to the caller's collection out of the stored
        // value.
        putValue(key, collection != null ? (Object) new ArrayList(collection) : null);
    }

    @Override
    public final void setCollectionInFull(final String key, final Collection value)
    {
        validator.markAll(value, SerializationTypes.OBJECT);

        if (value == null)
        {
            putValue(key, null);
            return;
        }

        // Every element becomes a nested cloner, and a null element stays null. Example: three
        // elements give a list of three cloners, each later turned into a fresh copy by readItem.
        final Collection renewedValue = new ArrayList(value.size());

        for (Object o : value)
        {
            renewedValue.add(cloneIfNeeded((Persistable) o, SerializationTypes.OBJECT));
        }

        putValue(key, (Object) renewedValue);
    }

    /**
     * To be called for storing {@link Persistable} values.
     *
     * @param key the key to store the clone under.
     * @param value the value to clone and store.
     */
    @Override
    public final void setPersistable(final String key, final Persistable value)
    {
        validator.markOne(value, SerializationTypes.OBJECT);

        // The nested cloner is built immediately, so the value's whole subtree writes into this
        // tree during initialize.
        putValue(key, cloneIfNeeded(value, SerializationTypes.OBJECT));
    }

    @Override
    public final void setPersistableShared(final String key, final Persistable value)
    {
        validator.markOne(value, SerializationTypes.REFERENCE);

        // A shared value is stored as the original; when read, it becomes the copy made elsewhere
        // in the graph, or stays the original.
        putValue(key, cloneIfNeeded(value, SerializationTypes.REFERENCE));
    }

    // end of overrides

    /**
     * Returns the instance that resolves the class names.
     *
     * @return the instance that resolves the class names.
     */
    @NotNull
    protected final ObjectNameRegistry getClassResolver()
    {
        return classResolver;
    }

    @NotNull
    protected final Persistable getOriginal()
    {
        return original;
    }

    @NotNull
    public final Persistable cloneRoot() throws StorageException
    {
        // Clearing first means a repeated call records instances anew instead of reusing earlier
        // clones.
        objectMap.clear();

        // Every original must have its instance before any clone reads, so a shared reference met
        // early in the graph already resolves to its copy.
        copyReferences();

        return cloneOriginal();
    }

    protected final WrappedKeyMap getObjectMap()
    {
        return objectMap;
    }

    @NotNull
    protected final WriteTracker getValidator()
    {
        return validator;
    }

    /**
     * Initializes this cloner by letting the original object write its values into it.
     */
    protected final void initialize()
    {
        // A second call would make the original write its values again, so it is reported and
        // ignored.
        if(initialized)
        {
            GuiUtils.reportError("Cloner must be initialized only once.");
            return;
        }

        initialized = true;
        original.write(this);
    }

    @NotNull
    protected Persistable cloneOriginal() throws StorageException
    {
        // Takes the instance that copyReferences recorded; with none, the original comes back and
        // is rejected below, so an original is never filled with its own values.
        Persistable clone = (Persistable) lookupClone(original);

        if (clone == original)
            throw new StorageException("Internal error.");

        try
        {
            clone.read(this);
        }
        catch (final RuntimeException e)
        {
            // Runtime failures inside read are wrapped, so callers see only StorageException.
            throw new StorageException(e);
        }

        return clone;
    }

    protected Persistable instantiate() throws StorageException
    {
        // Creates an instance of the original's class by passing its registered name back through
        // the resolver.
        final String className = classResolver.getName(original);

        return classResolver.getObject(className);
    }

    protected Object cloneNested(@NotNull final Persistable orig)
    {
        // The child shares the clone map and tracker but gets the default value holder, not this
        // cloner's.
        final ObjectCloner fromCloner = new ObjectCloner(
            orig, objectMap, validator, classResolver, defaultValueHolder);

        fromCloner.initialize();

        return fromCloner;
    }

    private Object lookupClone(final Object o)
    {
        final Object c = objectMap.get(o);

        // Falling back to the original is what keeps references to objects outside the copied
        // graph shared.
        return c != null ? c : o;
    }

    private void copyReferences() throws StorageException
    {
        // Registers this cloner's instance before visiting its values. Nested cloners recurse, and
        // collections have their elements appended to the queue; other values are skipped.
        // Example: values holding cloner C and a list of cloners D and E make C recurse, then D
        // and E are queued and each recurses.
        objectMap.put(original, instantiate());
        final List values = new LinkedList();

        values.addAll(getValues());

        while(values.size() > 0)
        {
            final Object value = values.remove(0);

            if (value instanceof ObjectCloner)
            {
                ((ObjectCloner) value).copyReferences();
            }
            else if (value instanceof Collection)
            {
                values.addAll((Collection) value);
            }
        }
    }

    private Persistable readItem(final Object potentialClone) throws StorageException
    {
        if (potentialClone == null)
            return null;

        if (potentialClone instanceof ObjectCloner)
        {
            // A nested cloner yields a fresh clone filled from its own stored values.
            final ObjectCloner cloner = (ObjectCloner) potentialClone;

            // object written as nested element.
            return cloner.cloneOriginal();
        }

        if (potentialClone instanceof Persistable)
        {
            // A plain Persistable was stored as a shared reference and is mapped to its clone.
            return (Persistable) lookupClone(potentialClone);
        }

        throw new StorageException("Invalid element type '" + potentialClone.getClass() + "' encountered.");
    }


    private Object cloneIfNeeded(final Persistable value, final TypeDescriptor typeDescriptor)
    {
        if (value == null)
            return null;

        // Only values written in full get their own cloner; references are kept and mapped at read
        // time.
        if (typeDescriptor == SerializationTypes.OBJECT)
            return cloneNested(value);

        return value;
    }

    /**
     * Value holder given to the nested cloners that this class creates.
     */
    private static final ValueHolder2 defaultValueHolder = DelegatingSource.EMPTY;

    private final ObjectNameRegistry classResolver;
    private final WrappedKeyMap objectMap;
    private final WriteTracker validator;
    private final Persistable original;
    /**
     * Set by the first initialize call to block a second one.
     */
    private boolean initialized;

}
