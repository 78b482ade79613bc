/*
 * Factory that makes an empty FilterSettings for the persistence registry to fill.
 */
package nortania;

final class FilterSettingsCreator implements ObjectCreator
{
    @Override
    public final Persistable create()
    {
        return new FilterSettings();
    }
}
