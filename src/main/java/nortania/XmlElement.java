package nortania;

/**
 * Represents an element in the XML output stream. This
 * is an abstract base class, the subclasses represent the different kinds of
 * elements in the object hierarchy.
 */
public abstract class XmlElement extends XmlNode
{
    protected XmlElement(final String elementName)
    {
        super(elementName);
    }

    public final String getKey()
    {
        return key;
    }

    public final void setKey(final String k)
    {
        // Keys and types repeat across many elements, so they are interned.
        key = StringUtils.intern(k);
    }

    public final String getType()
    {
        return type;
    }

    public final void setType(final String t)
    {
        type = StringUtils.intern(t);
    }

    @Override
    public String toString()
    {
        // Unset fields print as "null".
        return key + '(' + type + ')';
    }

    @Override
    public void addAttribute(final String name, final String value)
    {
        // Unknown attribute names are silently ignored.
        if (name.equals("key"))
        {
            setKey(value);
        }
        else if (name.equals("type"))
        {
            setType(value);
        }
    }

    @Override
    public String getAttribute(final String name)
    {
        if (name.equals("key"))
        {
            return key;
        }
        else if (name.equals("type"))
        {
            return type;
        }

        // Unknown names yield null, same as an unset attribute.
        return null;
    }

    private String key;
    private String type;

}
