/*
 * Factory that makes an empty ProfileSettings for the persistence registry to fill.
 */
package nortania;

final class ProfileSettingsCreator implements ObjectCreator
{
    @Override
    public final Persistable create()
    {
        return new ProfileSettings();
    }
}
