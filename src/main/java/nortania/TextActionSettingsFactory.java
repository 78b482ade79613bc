/*
 * Factory that hands the settings registry a fresh TextActionSettings instance.
 */
package nortania;

final class TextActionSettingsFactory implements ObjectCreator
{
    @Override
    public final Persistable create()
    {
        return new TextActionSettings();
    }
}
