/*
 * XML node for an obj element that keeps its id attribute in its own field, while other names go
 * to the base element. The base element keeps only key and type and ignores anything else. Both
 * adding and reading the id attribute go to that field, which reads back as null until set.
 */
package nortania;

import java.util.Arrays;
import java.util.List;

final class ObjectElement extends XmlElement
{
    public ObjectElement()
    {
        super("obj");
    }

    public final String getId()
    {
        return id;
    }

    public final void setId(final String i)
    {
        id = i;
    }

    @Override
    public final void addAttribute(final String name, final String value)
    {
        // Names are compared case-sensitively, and a repeated id overwrites the earlier one.
        if (name.equals("id"))
        {
            this.setId(value);
        }
        else
        {
            super.addAttribute(name, value);
        }
    }

    @Override
    public final String getAttribute(final String name)
    {
        if (name.equals("id"))
            return this.getId();
        else
            return super.getAttribute(name);
    }

    @Override
    public final List getAttributeNames()
    {
        return attributeNames;
    }

    private String id;

    private static final List attributeNames;

    static
    {
        attributeNames = Arrays.asList(new String[]{"key", "type", "id"});
    }

}
