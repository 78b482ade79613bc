/*
 * Matches only the same reference, so equal but distinct objects differ; null hashes to zero under
 * System.identityHashCode.
 */
package nortania;

final class IdentityEquivalence implements HashingEquivalence {
    @Override
    public final boolean equivalent(Object obj1, Object obj2) {
        if (obj1 == obj2) {
            return true;
        }
        return false;
    }

    @Override
    public final int hash(Object obj) {
        return System.identityHashCode(obj);
    }
}
