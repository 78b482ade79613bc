package nortania;

/**
 * Wraps an object so that hashing and equality use its identity.
 *
 *  To be utilized within collections requiring non-overridden hashCode / equals semantics.
 */

final class IdentityKey
{
    final Object referent;
    private final int identityHash;

    IdentityKey(Object value)
    {
        // Computed once here; a null referent yields 0.
        identityHash = System.identityHashCode(referent = value);
    }

    /**
     * @return identity hash code of the referent
     */
    public final int hashCode()
    {
        return identityHash;
    }

    /**
     * @param o                 Another object instance (of the same class)
     * @return               True if this identity key's reference is the one passed in 'o'.
     */
    public final boolean equals(final Object o)
    {
        // Exact class match, so subclasses never compare equal.
        if (o == null || o.getClass() != this.getClass())
        {
            return false;
        }
        return referent == (((IdentityKey)o).referent);
    }
}
