/*
 * Builds an XML node tree from a byte stream by mapping each element name to its node class: obj,
 * prop, ref and collection. Any other name aborts parsing with an XmlException. Character data is
 * dropped before it reaches the base reader, because the flag that would pass it on is always
 * false.
 */
package nortania;

import java.io.InputStream;
import java.util.List;

/**
 * Reads XML content of
 * collection-of-object elements.
 */
final class ElementReader extends XmlTreeReader
{
    public ElementReader(final InputStream byteStream, final boolean resolveDefaultEntities)
        throws XmlException
    {
        super(byteStream);

        // The field is final and only ever set to false, so characters below always returns early
        // and text between tags is never kept.
        charactersEnabled = false;
    }

    @Override
    public final XmlNode createNode(final List stack, final String name) throws XmlException
    {
        // The stack of open nodes is not consulted; only the element name decides the node type.
        if(name.equals("obj"))
        {
            return new ObjectElement();
        }
        else if(name.equals("prop"))
        {
            return new PropertyElement();
        }
        else if(name.equals("ref"))
        {
            return new ReferenceElement();
        }
        else if(name.equals("collection"))
        {
            return new CollectionElement();
        }
        else
            throw new XmlException("Don't know element type '" + name + "'.");
    }

    @Override
    public final void characters(final char[] ch, final int start, final int length)
    {
        if (!charactersEnabled)
            return;

        super.characters(ch, start, length);
    }

    private final boolean charactersEnabled;

}
