/*
 * Factory that hands the settings registry a fresh ColorSettings instance.
 */
package nortania;

final class ColorSettingsFactory implements ObjectCreator
{
    @Override
    public final Persistable create()
    {
        return new ColorSettings();
    }
}
