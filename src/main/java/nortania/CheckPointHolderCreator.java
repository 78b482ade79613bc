/*
 * Factory that makes an empty CheckPointHolder for the persistence registry to fill.
 */
package nortania;

final class CheckPointHolderCreator implements ObjectCreator
{
    @Override
    public final Persistable create()
    {
        return new CheckPointHolder();
    }
}
