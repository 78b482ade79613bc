/*
 * Object cloner that, before creating a fresh instance for an original, looks the original up in a
 * supplied map and reuses the mapped object when there is one. Nested originals get their own
 * MappingCloner through cloneNested, which shares the parent's clone map, write tracker, resolver,
 * value holder and lookup map, so the reuse applies at every level of the graph.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MappingCloner extends ObjectCloner
{
    public MappingCloner(
        @NotNull final Persistable original, @NotNull final ObjectNameRegistry classResolver,
        @NotNull final ValueHolder2 valueHolder, @Nullable final WrappedKeyMap objectMap)
    {
        super(original, classResolver, valueHolder);

        this.objectMap3 = objectMap;
        validator3 = valueHolder;

        // Runs only after both fields are set, because initialize makes the original write itself,
        // and that calls cloneNested, which reads them.
        initialize();
    }

    private MappingCloner(
        @NotNull final Persistable original, @Nullable final WrappedKeyMap objectMap,
        @NotNull final WriteTracker validator, @NotNull final ObjectNameRegistry classResolver,
        @NotNull final ValueHolder2 valueHolder, @NotNull final WrappedKeyMap objectMap3)
    {
        super(original, objectMap, validator, classResolver, valueHolder);

        this.objectMap3 = objectMap3;
        this.validator3 = valueHolder;
    }

    @Override
    protected final Object cloneNested(@NotNull final Persistable orig)
    {
        // The private constructor does not initialize, so it is done here once the child is fully
        // built.
        final MappingCloner fromCloner = new MappingCloner(
            orig, getObjectMap(), getValidator(), getClassResolver(), validator3, objectMap3);

        fromCloner.initialize();

        return fromCloner;
    }

    @Override
    protected final Persistable instantiate() throws StorageException
    {
        // Example: if the map pairs original A with an existing object B, copyReferences records B
        // as A's clone, and B is then filled by read instead of a new instance.
        final Persistable mapObject = (Persistable) objectMap3.get(getOriginal());

        if (mapObject != null)
            return mapObject;

        return super.instantiate();
    }

    private final WrappedKeyMap objectMap3;
    private final ValueHolder2 validator3;

}
