/*
 * Factory that makes an empty CompareOptions for the persistence registry to fill.
 */
package nortania;

final class CompareOptionsCreator implements ObjectCreator
{
    @Override
    public final Persistable create()
    {
        return new CompareOptions();
    }
}
