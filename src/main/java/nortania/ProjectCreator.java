/*
 * Factory that makes an empty SyncProfile via createEmpty for the persistence registry.
 */
package nortania;

final class ProjectCreator implements ObjectCreator
{
    @Override
    public final Persistable create()
    {
        return SyncProfile.createEmpty();
    }
}
