/*
 * Factory that hands the settings registry a fresh FontSettings instance.
 */
package nortania;

final class FontSettingsFactory implements ObjectCreator
{
    @Override
    public final Persistable create()
    {
        return new FontSettings();
    }
}
