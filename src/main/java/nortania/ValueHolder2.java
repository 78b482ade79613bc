package nortania;

/**
 * Base interface for a {@link ValueReader} or a {@link ValueWriter}.
 *
 */
public interface ValueHolder2
{
    /**
     * @return the value for <code>name</code>.
     */
    Object getValue(String name);
}
