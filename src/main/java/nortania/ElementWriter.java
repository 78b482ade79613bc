/*
 * Turns a persistable object graph into an element tree. Each setter adds one element under the
 * node held in current; setPersistable and setCollectionInFull step down by swapping current and
 * restore it in a finally block. The first obj element added while current is null becomes the
 * root, and getDocument wraps it. A null value adds no element at all, which a reader sees as an
 * absent entry.
 */
package nortania;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Writes a persistable object graph into a tree of obj, prop, ref and collection elements.
 */
public final class ElementWriter extends DelegatingSource implements ValueWriter
{
    /**
     * The provider supplies each value's type name, as well as the ids for full objects and for
     * references.
     */
    public ElementWriter(@NotNull final ReferenceIdProvider idProvider, @NotNull final ValueHolder2 valueHolder)
    {
        super(valueHolder);

        this.idProvider = idProvider;
    }

    @NotNull
    public final XmlDocument getDocument()
    {
        // Nothing has been written yet, or only values that were null.
        if (root == null)
            throw new IllegalStateException("No object written.");

        return new XmlDocument(root);
    }

    @Override
    public final void setBoolean(final String name, final Boolean value)
    {
        // A null value writes nothing, so a reader later gets null and uses its own default.
        if (value != null)
            addProperty(name, value.toString(), SerializationTypes.BOOLEAN);
    }

    @Override
    public final void setBoolean(final String name, final boolean value)
    {
        // The primitive overloads box the value and share the path of the object versions.
        setBoolean(name, Boolean.valueOf(value));
    }

    @Override
    public final void setInt(final String name, final Integer value)
    {
        if (value != null)
            addProperty(name, value.toString(), SerializationTypes.INTEGER);
    }

    @Override
    public final void setInt(final String name, final int value)
    {
        setInt(name, Integer.valueOf(value));
    }

    @Override
    public final void setLong(final String name, final Long value)
    {
        if (value != null)
            addProperty(name, value.toString(), SerializationTypes.LONG);
    }

    @Override
    public final void setLong(final String name, final long value)
    {
        setLong(name, Long.valueOf(value));
    }

    @Override
    public final void setString(final String name, final String value)
    {
        if (value != null)
            addProperty(name, value, SerializationTypes.STRING);
    }

    /**
     * Writes the value in full, with its content nested in its element.
     */
    @Override
    public final void setPersistable(final String name, final Persistable value)
    {
        if (value == null)
            return;

        final ObjectElement element = new ObjectElement();
        element.setKey(name);
        element.setType(idProvider.getTypeName(value));
        element.setId(idProvider.getObjectId(value));
        // The element is attached to its parent before the value writes its own content into it,
        // so the order of children follows the order of the calls.
        add(element);

        // Restored in the finally block so that a failing write does not leave later values nested
        // in the wrong element.
        final XmlNode parent = current;
        current = element;

        try
        {
            value.write(this);
        }
        finally
        {
            current = parent;
        }
    }

    /**
     * Writes only a reference to the value, which must be written in full elsewhere.
     */
    @Override
    public final void setPersistableShared(final String name, final Persistable value)
    {
        if (value == null)
            return;

        final ReferenceElement element = new ReferenceElement();
        element.setKey(name);
        element.setType(idProvider.getTypeName(value));
        // The reader resolves this id through its registry, which knows objects only from obj
        // elements with an id.
        element.setId(idProvider.getReferenceId(value));
        add(element);
    }

    /**
     * Writes a collection of plain values, each as a prop element carrying its type.
     */
    @Override
    public final void setCollection(final String name, final Collection collection)
    {
        if (collection == null)
            return;

        final CollectionElement element = new CollectionElement();
        element.setKey(name);
        add(element);

        for (final Object value : collection)
        {
            final PropertyElement property = new PropertyElement();

            // A null item still gets a prop element, with neither value nor type, so the positions
            // are kept; the reader's toValue turns it back into null.
            if (value != null)
            {
                property.setValue(String.valueOf(value));
                // findType takes the first matching entry of PLAIN_TYPES, and the reader's toValue
                // uses the resulting type name to parse the text.
                property.setType(findType(value).toString());
            }

            element.addChild(property);
        }
    }

    /**
     * Writes a collection of persistables, each in full.
     */
    @Override
    public final void setCollectionInFull(final String name, final Collection persistables)
    {
        if (persistables == null)
            return;

        final CollectionElement element = new CollectionElement();
        element.setKey(name);
        add(element);

        final XmlNode parent = current;
        // With the collection as current, each setPersistable below adds its obj element as an
        // item, under a null key.
        current = element;

        try
        {
            for (final Object value : persistables)
            {
                // Null items are skipped here, unlike in setCollection; a value that is not a
                // Persistable fails with ClassCastException.
                setPersistable(null, (Persistable) value);
            }
        }
        finally
        {
            current = parent;
        }
    }

    private void addProperty(final String name, final String value, final TypeMatcher type)
    {
        final PropertyElement element = new PropertyElement();
        element.setKey(name);
        element.setValue(value);
        element.setType(type.toString());
        add(element);
    }

    private void add(final XmlElement element)
    {
        // While an object is open, every element becomes its child.
        if (current != null)
        {
            current.addChild(element);
        }
        else if (root == null && element instanceof ObjectElement)
        {
            // Only an obj element can become the root, and only once; for example, calling
            // setString before any setPersistable throws.
            root = element;
        }
        else
        {
            throw new IllegalStateException("Only one root object can be written.");
        }
    }

    private static TypeMatcher findType(final Object value)
    {
        // The order of PLAIN_TYPES decides which type a value gets when more than one matches.
        for (final TypeMatcher type : PLAIN_TYPES)
        {
            if (type.matches(value))
                return type;
        }

        // Any value that none of the plain types matches stops the write.
        throw new IllegalArgumentException("Cannot write value of " + value.getClass() + " into a collection.");
    }

    private static final TypeMatcher[] PLAIN_TYPES = {
        SerializationTypes.STRING, SerializationTypes.BOOLEAN, SerializationTypes.INTEGER,
        SerializationTypes.LONG, SerializationTypes.SHORT, SerializationTypes.BYTE,
        SerializationTypes.CHARACTER, SerializationTypes.DOUBLE, SerializationTypes.FLOAT};

    @NotNull
    private final ReferenceIdProvider idProvider;
    private XmlElement root;
    /**
     * Null outside setPersistable and setCollectionInFull, which is how add tells that a new
     * element belongs at the top level.
     */
    private XmlNode current;

}
