/*
 * Object cloner that, when each clone is finished, records in a supplied map the pair from that
 * clone back to its original. Nested originals get ReferenceCloners that share the clone map,
 * tracker, resolver, reverse map and value holder, so objects cloned at every nesting level are
 * recorded. The public constructor initializes at once, after its fields are set, because
 * initializing creates nested cloners that read those fields.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReferenceCloner extends ObjectCloner
{
    public ReferenceCloner(
        @NotNull final Persistable original, @NotNull final WrappedKeyMap objectMap,
        @NotNull final ObjectNameRegistry classResolver, @NotNull final ValueHolder2 valueHolder)
    {
        super(original, classResolver, valueHolder);

        objectMap2 = objectMap;
        validator2 = valueHolder;

        initialize();
    }

    private ReferenceCloner(
        @NotNull final Persistable original, @Nullable final WrappedKeyMap objectMap,
        @NotNull final WriteTracker validator,  @NotNull final ObjectNameRegistry classResolver,
        @NotNull final WrappedKeyMap objectMap2, @NotNull final ValueHolder2 valueHolder)
    {
        super(original, objectMap, validator, classResolver, valueHolder);

        this.objectMap2 = objectMap2;
        this.validator2 = valueHolder;
    }

    @Override
    protected final Object cloneNested(@NotNull final Persistable orig)
    {
        // The private constructor does not initialize, so it is done here once the child's fields
        // are set.
        final ReferenceCloner fromCloner = new ReferenceCloner(
            orig, getObjectMap(), getValidator(), getClassResolver(), objectMap2, validator2);

        fromCloner.initialize();

        return fromCloner;
    }

    @NotNull
    @Override
    protected final Persistable cloneOriginal() throws StorageException
    {
        final Persistable t = super.cloneOriginal();

        // Keyed by the clone: cloning A into A2 stores A2 to A, so a later lookup of A2 yields A.
        objectMap2.put(t, getOriginal());

        return t;
    }

    private final WrappedKeyMap objectMap2;
    private final ValueHolder2 validator2;

}
