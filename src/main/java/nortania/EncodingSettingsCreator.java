/*
 * Factory that makes an empty EncodingSettings for the persistence registry to fill.
 */
package nortania;

final class EncodingSettingsCreator implements ObjectCreator
{
    @Override
    public final Persistable create()
    {
        return new EncodingSettings();
    }
}
