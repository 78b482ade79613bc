package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A node of an XML tree: an element name, attributes, text and child nodes.
 */
public class XmlNode
{
    public XmlNode(final String name)
    {
        this.name = name;
    }

    public final String getName()
    {
        return name;
    }

    /**
     * @return the character data of this node, or null if it has none.
     */
    public final String getText()
    {
        return text != null ? text.toString() : null;
    }

    public final void appendText(final String s)
    {
        if (text == null)
            text = new StringBuilder();

        text.append(s);
    }

    public void addAttribute(final String attributeName, final String value)
    {
        attributes.put(attributeName, value);
    }

    public String getAttribute(final String attributeName)
    {
        return (String) attributes.get(attributeName);
    }

    /**
     * @return the names of the attributes, in the order they are written.
     */
    public List getAttributeNames()
    {
        return new ArrayList(attributes.keySet());
    }

    public final void addChild(final XmlNode child)
    {
        children.add(child);
    }

    public final Iterator getChildren()
    {
        return Collections.unmodifiableList(children).iterator();
    }

    @Override
    public String toString()
    {
        return name;
    }

    private final String name;
    private final Map attributes = new LinkedHashMap();
    private final List children = new ArrayList();
    private StringBuilder text;

}
