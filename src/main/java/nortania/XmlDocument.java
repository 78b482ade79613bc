package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * An XML document, holding its root node.
 */
public final class XmlDocument
{
    public XmlDocument(@NotNull final XmlNode root)
    {
        this.root = root;
    }

    @NotNull
    public final XmlNode getRoot()
    {
        return root;
    }

    @NotNull
    private final XmlNode root;

}
