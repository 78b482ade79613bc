/*
 * Creates a fresh DirectorySettings when the registry reads the DirectorySettings name.
 */
package nortania;

final class DirectorySettingsFactory
    implements ObjectCreator
{
    @Override
    public final Persistable create()
    {
        return new DirectorySettings();
    }
}
