/*
 * Factory that makes an empty DefinitionHolder for the persistence registry to fill.
 */
package nortania;

final class DefinitionHolderCreator implements ObjectCreator
{
    @Override
    public final Persistable create()
    {
        return new DefinitionHolder();
    }
}
