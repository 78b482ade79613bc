/*
 * An unchecked exception whose four constructors pass message and cause straight to
 * RuntimeException; elsewhere it wraps checked failures such as UnsupportedEncodingException.
 */
package nortania;

public class WrappedRuntimeException extends RuntimeException
{
    public WrappedRuntimeException()
    {
        super();
    }

    public WrappedRuntimeException(String message)
    {
        super(message);
    }

    public WrappedRuntimeException(Throwable e)
    {
        super(e);
    }

    public WrappedRuntimeException(String message, Throwable rootCause)
    {
        super(message, rootCause);
    }
}
