/*
 * Creates a fresh DirectorySettings when the registry reads the DirectoryCompareSettings name.
 */
package nortania;

final class DirectoryCompareSettingsFactory
    implements ObjectCreator
{
    @Override
    public final Persistable create()
    {
        return new DirectorySettings();
    }
}
