/*
 * Hands out numbered identifiers to objects while XML is written, and afterwards checks that every
 * referenced object was also written in full. One counter, starting at 1, numbers the objects in
 * the order they are first seen. The map stores a negative number while an object has only been
 * referenced and the positive number once it has been written, so a reference and the later full
 * write share the number. Writing an object twice, or any object remaining only referenced, raises
 * CircularReferenceException.
 */
package nortania;

import java.util.Set;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

public final class WriterIdResolver implements ReferenceIdProvider
{
    public WriterIdResolver(@NotNull final ObjectNameRegistry r)
    {
        idMap = new WrappedKeyMap();
        counter = 1;
        classResolver = r;
    }

    @Override
    public final String getReferenceId(final Persistable t)
    {
        final Long id = (Long) idMap.get(t);
        final long i;

        if(id != null)
        {
            // Example: an object first referenced as number 5 holds -5 and a written one holds +5;
            // both give _REF_5, and the map is left unchanged.
            i = Math.abs(id.longValue()); // negative => already referenced

        }
        else
        {
            i = nextId();

            // Stays negative until getObjectId writes the object; verifyWritten rejects any entry
            // still negative.
            final Long idl = -i;

            idMap.put(t, idl);
        }

        return "_REF_" + String.valueOf(i);
    }

    /**
     * @param t the object to mark as written.
     *
     * @return the internal object id.
     */
    @SneakyThrows
    @Override
    public final String getObjectId(final Persistable t)
    {
        final Long id = (Long) idMap.get(t);
        final long i;

        if (id != null)
        {
            final long previous = id;

            // A positive entry means getObjectId already ran for this object.
            if (previous > 0)
            {
                LOG.error(t);
                // SneakyThrows lets this exception leave the method, which declares no throws
                // clause.
                throw new CircularReferenceException("Object of class '" + t.getClass() + "' written twice!");
            }

            // a negative id marks an object that was only referenced so far
            i = -previous;
        }
        else
        {
            // An object written before any reference to it takes a new number directly.
            i = nextId();
        }

        final Long idL = i;

        idMap.put(t, idL);

        return "_ID_" + String.valueOf(i);
    }

    @SneakyThrows
    @Override
    public final String getTypeName(final Persistable t)
    {
        final String className = classResolver.getName(t);

        if(className == null)
            throw new StorageException("No name found for class '" + t.getClass() + "'!");

        return '@' + className;
    }

    public final void verifyWritten(final Persistable root) throws CircularReferenceException
    {
        for (Persistable o : (Set<Persistable>) idMap.keySet())
        {
            // A negative entry is an object that was referenced but never written. The finder's
            // result only goes to the log, and its own failures are printed and not rethrown.
            if ((Long) idMap.get(o) < 0)
            {
                try
                {
                    final Persistable[] references = new ReferenceFinder(root).findReferences(o);
                    LOG.warn("references = " + DebugUtils.toDebugString(references));
                }
                catch (final Exception u)
                {
                    u.printStackTrace();
                }

                LOG.error(o);
                throw new CircularReferenceException("Object of class '" + o.getClass() +
                    "' only written as reference.");
            }
        }
    }

    private long nextId()
    {
        // Post-increment returns the current value before raising it, so the first id handed out
        // is 1.
        return counter++;
    }

    @NotNull
    private final WrappedKeyMap idMap;
    @NotNull
    private final ObjectNameRegistry classResolver;
    private long counter;

    private static final AppLogger LOG;

    static
    {
        LOG = LogManager.getLogger("q.description.xmlWriterIdResolver");
    }

}
