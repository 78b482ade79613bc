package nortania;

import java.util.Collections;
import java.util.Map;

/** Abstract base class for sources that need to delegate to each other */

public abstract class DelegatingSource implements ValueHolder2
{

    /**
     * Every read is forwarded unchanged to the delegate.
     */
    protected DelegatingSource (ValueHolder2 delegate)
    {
        this.delegate = delegate;
	}

    public final Object getValue (String key)
    {
        return this.delegate.getValue (key);
    }

    /**
     * Reading from this source always returns null
     */
    public static final ValueHolder2 EMPTY = new MapSource(Collections.emptyMap ());

    private final ValueHolder2 delegate;

} // End of class DelegatingSource
