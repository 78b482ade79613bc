/*
 * Settings writer that walks a structure and collects the objects whose writes lead to a given
 * root. writeNode throws RetryException when it meets the root under any descriptor other than
 * OBJECT. Each write method catches that exception. The first enclosing catch rethrows it, and the
 * next one records its own object and swallows it. getReferences returns the recorded objects in
 * the order they were added.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

final class ReferenceCollector extends AbstractSettingsWriter
{

	ReferenceCollector (Persistable root)
	{
		// Given an empty source, since this writer only walks the structure and never reads
		// values.
		super (DelegatingSource.EMPTY);
		this.root = root;
	}

	protected final void writeNode (Persistable value, TypeDescriptor descriptor)
    {
		if (value == this.root) {
			// Reaching the root as OBJECT does not count as a reference.
			if (descriptor != SerializationTypes.OBJECT)
				throw new RetryException ();
		}
	}

    public final void writeObject (String label, Persistable object, TypeDescriptor descriptor)
    {
        try {
            super.writeObject (label, object, descriptor);
        } catch (RetryException e) {
			// A fresh RetryException allows exactly one rethrow, so the catch one level further
			// out records its object.
			if (e.shouldRetry ())
                throw e;
			this.references.add (object);
		}
	}

	public final void setPersistable (String label, Persistable persistable) {
        try {
            super.writeObject (label, persistable, SerializationTypes.OBJECT);
        } catch (RetryException e) {
			if (e.shouldRetry ())
                throw e;
			this.references.add (persistable);
		}
	}

	public final void setPersistableShared (String label, Persistable persistable) {
        try {
            super.writeObject (label, persistable, SerializationTypes.REFERENCE);
        } catch (RetryException e) {
			if (e.shouldRetry ())
                throw e;
			this.references.add (persistable);
		}
	}

    public final Persistable[] getReferences ()
    {
        Persistable[] result = new Persistable[this.references.size ()];
        this.references.toArray (result);
        return result;
    }

    private final List references = new ArrayList ();
    private final Persistable root;

} // End of class ReferenceCollector
