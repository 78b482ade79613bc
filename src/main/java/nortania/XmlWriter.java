package nortania;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Writes an XML document as indented text, one element per line.
 */
public final class XmlWriter
{
    /**
     * @param writer the target; it is closed by {@link #close()}.
     * @param indent the string written once per nesting level before an element.
     * @param writeDeclaration whether an XML declaration precedes the root element.
     * @param encoding the encoding named in the declaration.
     */
    public XmlWriter(@NotNull final Writer writer, @NotNull final String indent,
        final boolean writeDeclaration, @NotNull final String encoding)
    {
        this.writer = writer;
        this.indent = indent;
        this.writeDeclaration = writeDeclaration;
        this.encoding = encoding;
    }

    public final void write(@NotNull final XmlDocument document) throws IOException
    {
        if (writeDeclaration)
        {
            writer.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
            writer.write(LINE_SEPARATOR);
        }

        writeNode(document.getRoot(), 0);
        writer.flush();
    }

    public final void close() throws IOException
    {
        writer.close();
    }

    private void writeNode(final XmlNode node, final int level) throws IOException
    {
        for (int i = 0; i < level; i++)
        {
            writer.write(indent);
        }

        writer.write('<');
        writer.write(node.getName());

        for (final Object attributeName : node.getAttributeNames())
        {
            final String value = node.getAttribute((String) attributeName);

            // Unset attributes are left out.
            if (value == null)
                continue;

            writer.write(' ');
            writer.write((String) attributeName);
            writer.write("=\"");
            writer.write(escape(value, true));
            writer.write('"');
        }

        final String text = node.getText();
        final Iterator children = node.getChildren();

        if (text == null && !children.hasNext())
        {
            writer.write("/>");
            writer.write(LINE_SEPARATOR);
            return;
        }

        writer.write('>');

        if (text != null)
            writer.write(escape(text, false));

        if (children.hasNext())
        {
            writer.write(LINE_SEPARATOR);

            while (children.hasNext())
            {
                writeNode((XmlNode) children.next(), level + 1);
            }

            for (int i = 0; i < level; i++)
            {
                writer.write(indent);
            }
        }

        writer.write("</");
        writer.write(node.getName());
        writer.write('>');
        writer.write(LINE_SEPARATOR);
    }

    /**
     * In attributes, line breaks and tabs are written as character references, so that they
     * survive the parser's attribute value normalization.
     */
    private static String escape(final String s, final boolean attribute)
    {
        final StringBuilder result = new StringBuilder(s.length());

        for (int i = 0; i < s.length(); i++)
        {
            final char c = s.charAt(i);

            switch (c)
            {
                case '&':
                    result.append("&amp;");
                    break;
                case '<':
                    result.append("&lt;");
                    break;
                case '>':
                    result.append("&gt;");
                    break;
                case '"':
                    result.append(attribute ? "&quot;" : "\"");
                    break;
                case '\n':
                    result.append(attribute ? "&#10;" : "\n");
                    break;
                case '\r':
                    result.append("&#13;");
                    break;
                case '\t':
                    result.append(attribute ? "&#9;" : "\t");
                    break;
                default:
                    result.append(c);
            }
        }

        return result.toString();
    }

    private static final String LINE_SEPARATOR = "\n";

    @NotNull
    private final Writer writer;
    @NotNull
    private final String indent;
    private final boolean writeDeclaration;
    @NotNull
    private final String encoding;

}
