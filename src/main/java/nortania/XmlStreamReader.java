package nortania;

import java.io.InputStream;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Reads any XML stream into a tree of plain nodes, keeping attributes and text.
 */
public final class XmlStreamReader extends XmlTreeReader
{
    public XmlStreamReader(@NotNull final InputStream byteStream) throws XmlException
    {
        super(byteStream);
    }

    @NotNull
    public final XmlDocument read() throws XmlException
    {
        return parse();
    }

    @Override
    public final XmlNode createNode(final List stack, final String name)
    {
        return new XmlNode(name);
    }

}
