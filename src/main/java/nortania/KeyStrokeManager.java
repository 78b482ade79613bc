package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * An editable working copy of a settings object: edits go to the copy, and {@link #flush()}
 * writes them back into the original objects, which keep their identity.
 */
public final class KeyStrokeManager
{
    public KeyStrokeManager(@NotNull final Persistable original, @NotNull final ObjectNameRegistry registry)
    {
        this.registry = registry;

        // The copy is built through the cloner, whose object map pairs each original with its
        // copy.
        final ObjectCloner cloner = new ObjectCloner(original, registry, DelegatingSource.EMPTY);
        cloner.initialize();

        try
        {
            mapping = cloner.cloneRoot();
        }
        catch (final StorageException e)
        {
            // A failed clone is raised as an unchecked error, so the constructor declares no
            // exception.
            throw new FailFastError(e);
        }

        // Maps each copy back to the original it was made from, so flush fills the originals.
        originals = new WrappedKeyMap();
        // Keys are copies and values are their originals, the reverse of the cloner's map.
        addInverse(cloner.getObjectMap());
    }

    /**
     * @return the working copy.
     */
    @NotNull
    public final Persistable getMapping()
    {
        return mapping;
    }

    /**
     * @return the working copy, same as {@link #getMapping()}.
     */
    @NotNull
    public final Persistable getSettings()
    {
        // Returns the same object as getMapping.
        return mapping;
    }

    /**
     * Writes the working copy's state into the original objects.
     */
    public final void flush()
    {
        // The copy-to-original map lets the cloner write into the existing originals instead of
        // new objects.
        final MappingCloner cloner = new MappingCloner(mapping, registry, DelegatingSource.EMPTY, originals);

        try
        {
            cloner.cloneRoot();
        }
        catch (final StorageException e)
        {
            throw new FailFastError(e);
        }

        // Objects of the copy that are new since the last flush now have their originals too.
        for (final Object copy : cloner.getObjectMap().keySet())
        {
            // Existing pairs are overwritten with the same mapping. New copies are added so that
            // the next flush reuses their originals.
            originals.put(copy, cloner.getObjectMap().get(copy));
        }
    }

    private void addInverse(final WrappedKeyMap originalToCopy)
    {
        for (final Object original : originalToCopy.keySet())
        {
            // Inverts the original-to-copy map.
            originals.put(originalToCopy.get(original), original);
        }
    }

    @NotNull
    private final ObjectNameRegistry registry;
    @NotNull
    private final Persistable mapping;
    @NotNull
    private final WrappedKeyMap originals;

}
