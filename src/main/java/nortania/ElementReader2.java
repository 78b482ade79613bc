/*
 * Rebuilds a persistable object graph from an element tree. readRoot first walks the whole tree
 * and registers every obj element with the ObjectRegistry, then reads the root object. readElement
 * creates or resolves each object and calls its read method with this reader. While that runs, the
 * field current points at the object's element, so the typed read methods find their values among
 * its direct children by key. References are resolved by id through the same registry. Unreadable
 * collection items go to onReadError, which uses the ErrorHandler2 when one was given.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads a persistable object graph from the obj, prop, ref and collection elements written by
 * {@link ElementWriter}.
 */
public final class ElementReader2 extends AbstractSettingsReader
{
    /**
     * The error handler may be null; onReadError then falls back to the inherited handling.
     */
    public ElementReader2(@NotNull final ObjectRegistry objectRegistry, final ErrorHandler2 errorHandler,
        @NotNull final ValueHolder2 valueHolder)
    {
        super(valueHolder);

        this.objectRegistry = objectRegistry;
        this.errorHandler = errorHandler;
    }

    @NotNull
    public final Persistable readRoot(@NotNull final XmlDocument document) throws StorageException
    {
        final XmlNode root = document.getRoot();

        // A root of any other kind fails with a plain StorageException before anything is
        // registered.
        if (!(root instanceof ObjectElement))
            throw new StorageException("Root element '" + root.getName() + "' is no object.");

        // All objects are made known first, so references may precede their object.
        addObjectElements(root);

        // readElement makes the root the current node, so the root's read method finds its
        // top-level values.
        return readElement((ObjectElement) root);
    }

    @Override
    protected final Boolean readBoolean(final String name) throws StorageException
    {
        // A missing property yields null here rather than an error.
        final String value = readProperty(name);

        if (value == null)
            return null;

        // Only the exact lowercase strings are accepted, so "TRUE" or "1" fails below.
        if (value.equals("true"))
            return Boolean.TRUE;

        if (value.equals("false"))
            return Boolean.FALSE;

        throw new InvalidStorageException("Invalid boolean value '" + value + "' for '" + name + "'.");
    }

    @Override
    protected final Integer readInteger(final String name) throws StorageException
    {
        final String value = readProperty(name);

        // Text such as "12.5" or "2147483648" makes valueOf throw, and it is reported as invalid
        // storage with the offending text.
        try
        {
            return value != null ? Integer.valueOf(value) : null;
        }
        catch (final NumberFormatException e)
        {
            throw new InvalidStorageException("Invalid integer value '" + value + "' for '" + name + "'.");
        }
    }

    @Override
    protected final Long readLong(final String name) throws StorageException
    {
        final String value = readProperty(name);

        try
        {
            return value != null ? Long.valueOf(value) : null;
        }
        catch (final NumberFormatException e)
        {
            throw new InvalidStorageException("Invalid long value '" + value + "' for '" + name + "'.");
        }
    }

    @Override
    protected final String readString(final String name) throws StorageException
    {
        // Strings are returned as stored, but the element must still be a prop element.
        return readProperty(name);
    }

    /**
     * Reads an object written in full.
     */
    @Override
    protected final Persistable readValue(final String name) throws StorageException
    {
        // Only a full obj element is accepted here; a ref element under this name is rejected.
        final XmlElement element = findChild(name);

        if (element == null)
            return null;

        if (!(element instanceof ObjectElement))
            throw new InvalidStorageException("Expected object for '" + name + "', found " + element.getName() + ".");

        return readElement((ObjectElement) element);
    }

    /**
     * Reads a shared object, written as reference.
     */
    @Override
    protected final Persistable readObject(final String name) throws StorageException
    {
        final XmlElement element = findChild(name);

        if (element == null)
            return null;

        // Obj and ref elements both pass; any other kind reaches readItem, which rejects it as
        // unexpected.
        if (element instanceof PropertyElement || element instanceof CollectionElement)
            throw new InvalidStorageException("Expected reference for '" + name + "', found " + element.getName() + ".");

        return (Persistable) readItem(element);
    }

    @Override
    protected final Collection readCollection(final String name, final TypeMatcher matcher) throws StorageException
    {
        final XmlElement element = findChild(name);

        if (element == null)
            return null;

        if (!(element instanceof CollectionElement))
            throw new InvalidStorageException("Expected collection for '" + name + "', found " + element.getName() + ".");

        // Items keep the order of the child elements.
        final List result = new ArrayList();

        for (final Iterator it = element.getChildren(); it.hasNext(); )
        {
            final Object value;

            try
            {
                value = readItem((XmlElement) it.next());

                // A value the matcher rejects is treated like an unreadable item and dropped from
                // the result.
                if (!matcher.matches(value))
                    throw new InvalidStorageException("Value '" + value + "' in '" + name + "' is not compatible to " + matcher + ".");
            }
            catch (final InvalidStorageException e)
            {
                // An unreadable item is reported and left out; the others are kept.
                onReadError(e);
                // Only InvalidStorageException is caught, so a plain StorageException, such as one
                // wrapping a failing read method, still ends the whole read.
                continue;
            }

            result.add(value);
        }

        return result;
    }

    @Override
    protected final void onReadError(final InvalidStorageException x)
    {
        if (errorHandler != null)
            errorHandler.handle(x);
        else
            super.onReadError(x);
    }

    private Persistable readElement(final ObjectElement element) throws StorageException
    {
        // An element with an id is resolved through the registry, the same call readItem uses for
        // ref elements, so a ref and its full element end up at the object the registry holds for
        // that id.
        final Persistable object = element.getId() != null
            ? objectRegistry.resolve(element.getId())
            : objectRegistry.create(element.getType());

        // The previous node is restored in the finally block, so after a nested object has been
        // read, or has failed, lookups go back to the parent's children.
        final XmlNode parent = current;
        current = element;

        try
        {
            // A RuntimeException thrown by read is wrapped; checked StorageExceptions pass through
            // unchanged.
            object.read(this);
        }
        catch (final RuntimeException e)
        {
            // A failing read method of a class is reported like any other storage problem.
            throw new StorageException(e);
        }
        finally
        {
            current = parent;
        }

        return object;
    }

    private Object readItem(final XmlElement element) throws StorageException
    {
        // Collection items and shared values can be any of three kinds of element; each kind is
        // handled in turn below.
        if (element instanceof ObjectElement)
            return readElement((ObjectElement) element);

        if (element instanceof ReferenceElement)
        {
            final String id = ((ReferenceElement) element).getId();

            if (id == null)
                throw new InvalidStorageException("Reference without id found.");

            // A ref element needs no content of its own; its object is whatever the registry
            // resolves for the id.
            return objectRegistry.resolve(id);
        }

        // Prop items get their plain value converted by toValue according to the type they carry.
        if (element instanceof PropertyElement)
            return toValue((PropertyElement) element);

        throw new InvalidStorageException("Unexpected element " + element.getName() + ".");
    }

    private String readProperty(final String name) throws StorageException
    {
        // findChild returns the first match, so a second element with the same key is never read.
        final XmlElement element = findChild(name);

        if (element == null)
            return null;

        if (!(element instanceof PropertyElement))
            throw new InvalidStorageException("Expected value for '" + name + "', found " + element.getName() + ".");

        return ((PropertyElement) element).getValue();
    }

    private XmlElement findChild(final String name) throws StorageException
    {
        // Happens when a read method is called outside readElement, since current is set only
        // while an object is being read.
        if (current == null)
            throw new StorageException("No object is being read.");

        for (final Iterator it = current.getChildren(); it.hasNext(); )
        {
            final XmlElement child = (XmlElement) it.next();

            // Children without a key, such as collection items written with a null key, never
            // match a name.
            if (name.equals(child.getKey()))
                return child;
        }

        return null;
    }

    private void addObjectElements(final XmlNode node) throws StorageException
    {
        // The recursion goes through every node, including objects nested inside collections, so a
        // reference can resolve before its object is read.
        if (node instanceof ObjectElement)
            objectRegistry.addElement((ObjectElement) node);

        for (final Iterator it = node.getChildren(); it.hasNext(); )
        {
            addObjectElements((XmlNode) it.next());
        }
    }

    /**
     * Converts the value of a prop element to the class its type names.
     */
    private static Object toValue(final PropertyElement element) throws InvalidStorageException
    {
        final String value = element.getValue();
        final String type = element.getType();

        // Without a type, the text is returned as a String, as it is for the STRING type and for a
        // missing value.
        if (value == null || type == null || type.equals(SerializationTypes.STRING.toString()))
            return value;

        try
        {
            switch (type)
            {
                case "Boolean":
                    // Any other text breaks out of the switch and is reported as an invalid value
                    // below.
                    if (!value.equals("true") && !value.equals("false"))
                        break;
                    return Boolean.valueOf(value);
                case "Byte":
                    return Byte.valueOf(value);
                case "Character":
                    // A Character needs exactly one char; "ab" or "" breaks out to the
                    // invalid-value error.
                    if (value.length() != 1)
                        break;
                    return Character.valueOf(value.charAt(0));
                case "Double":
                    return Double.valueOf(value);
                case "Float":
                    return Float.valueOf(value);
                case "Integer":
                    return Integer.valueOf(value);
                case "Long":
                    return Long.valueOf(value);
                case "Short":
                    return Short.valueOf(value);
                default:
                    // This exception is not a NumberFormatException, so it leaves the method
                    // without being caught here.
                    throw new InvalidStorageException("Unknown value type '" + type + "'.");
            }
        }
        catch (final NumberFormatException e)
        {
            // reported below
        }

        // Reached after a break or a failed parse; for example, type "Integer" with value "abc"
        // ends here.
        throw new InvalidStorageException("Invalid value '" + value + "' of type " + type + ".");
    }

    @NotNull
    private final ObjectRegistry objectRegistry;
    private final ErrorHandler2 errorHandler;
    /**
     * The element whose children the read methods search; null while no object is being read.
     */
    private XmlNode current;

}
