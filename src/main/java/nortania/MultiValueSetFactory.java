package nortania;

/**
 * Creates the value sets a {@link Multimap} uses for keys with more than one value.
 */
interface MultiValueSetFactory
{
    /**
     * Each call creates one value set. The result is untyped, so callers cast it.
     */
    Object create();
}
