package nortania;

/**
 * Creates empty GlobalTextSettings for the registry to fill when reading.
 */
final class GlobalTextSettingsFactory implements ObjectCreator
{
    @Override
    public final Persistable create()
    {
        return new GlobalTextSettings();
    }
}
