package nortania;

/**
 * Supplies the id, reference id and type name under which a persistable is written.
 */
public interface ReferenceIdProvider
{
    /**
     * ObjectRegistry reads "_REF_n" and "_ID_n" as the same key.
     */
    String getReferenceId(Persistable t);

    String getObjectId(Persistable t);

    /**
     * ObjectRegistry.create drops a leading "@" from this name when reading.
     */
    String getTypeName(Persistable t);

}
