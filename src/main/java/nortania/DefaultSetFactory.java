/*
 * Factory that Multimap uses to create the set for a key's values once the key has more than one
 * value. Each call returns a new, empty MultiValueSetImpl.
 */
package nortania;

final class DefaultSetFactory implements MultiValueSetFactory
{
    public final Object create()
    {
        return new MultiValueSetImpl();
    }
}
