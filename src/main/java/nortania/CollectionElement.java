/*
 * XML node for a collection element whose listed attribute names are key and type, both handled by
 * the base element.
 */
package nortania;

import java.util.Arrays;
import java.util.List;

final class CollectionElement extends XmlElement
{
    public CollectionElement()
    {
        super("collection");
    }

    @Override
    public final List getAttributeNames()
    {
        return attributeNames;
    }

    /**
     * A fixed-size list shared by every instance.
     */
    private static final List attributeNames;

    static
    {
        attributeNames = Arrays.asList(new String[]{"key", "type"});
    }

}
