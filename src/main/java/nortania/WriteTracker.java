/*
 * Tracks the objects written during one pass and throws StorageException when the same object
 * would be written again under the OBJECT descriptor. reset starts a pass with the source already
 * counted, so the source reappearing as OBJECT also fails. Nodes marked with REFERENCE or any
 * other descriptor are not counted and may appear any number of times.
 */
package nortania;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import lombok.SneakyThrows;

/**
 * Checks whether an object was seen more than once, i.e. tries to write it,
 * when it already ran through the write process before.
 */
public final class WriteTracker
{

    public final void reset (Persistable source)
    {
        this.written.clear ();
        this.written.add (source);
    }

    public final void markAll (Collection nodes, TypeMatcher expectedType)
    {
        if (nodes == null)
            return;
        // A plain TypeMatcher, such as one of the class types, marks nothing.
        if (expectedType instanceof TypeDescriptor) {
            TypeDescriptor descriptor = (TypeDescriptor) expectedType;
            if (descriptor == SerializationTypes.OBJECT) {
                for (Iterator i = nodes.iterator (); i.hasNext (); ) {
                    recordWrite ((Persistable) i.next ());
                }
            }
        }
    }

    public final void markOne (Persistable node, TypeDescriptor expectedType)
    {
        if (node == null)
            return;
        if (expectedType != SerializationTypes.OBJECT)
            return;
        recordWrite (node);
    }

    /**
     * SneakyThrows lets StorageException propagate out of markOne and markAll without a throws
     * clause.
     */
    @SneakyThrows
    private void recordWrite (Persistable node)
    {
        if (this.written.contains (node))
            throw new StorageException ("Object '"+ node +"' has been written twice.");

        this.written.add (node);
    }

    /**
     * A HashSet compares nodes with equals and hashCode, so two equal but distinct objects count
     * as the same write.
     */
    private final Set written = new HashSet ();

} // End of class WriteTracker
