/*
 * XML node for a prop element that stores its value attribute in its own field and passes key,
 * type and other names to the base element. A value not yet set reads back as null.
 */
package nortania;

import java.util.Arrays;
import java.util.List;

final class PropertyElement extends XmlElement
{
    public PropertyElement()
    {
        super("prop");
    }

    public final String getValue()
    {
        return value;
    }

    public final void setValue(final String v)
    {
        value = v;
    }

    @Override
    public final void addAttribute(final String name, final String value)
    {
        // Names other than value, key and type reach the base class, which ignores them, so they
        // are lost.
        if (name.equals("value"))
        {
            this.setValue(value);
        }
        else
        {
            super.addAttribute(name, value);
        }
    }

    @Override
    public final String getAttribute(final String name)
    {
        if (name.equals("value"))
            return this.getValue();
        else
            return super.getAttribute(name);
    }

    @Override
    public final List getAttributeNames()
    {
        return attributeNames;
    }

    private String value;

    private static final List attributeNames;

    static
    {
        // The same fixed-size list is shared by every instance.
        attributeNames = Arrays.asList(new String[]{"key", "value", "type"});
    }

}
