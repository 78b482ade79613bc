package nortania;

/**
 * Thrown when an XML document cannot be read or has unexpected content.
 */
public class XmlException extends Exception
{
    public XmlException(final String message)
    {
        super(message);
    }

    public XmlException(final String message, final Throwable cause)
    {
        super(message, cause);
    }

}
