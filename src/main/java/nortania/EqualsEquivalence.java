/*
 * Compares with null-safe equals; hash calls hashCode, so hashing null throws
 * NullPointerException.
 */
package nortania;

final class EqualsEquivalence implements HashingEquivalence {
    @Override
    public final boolean equivalent(Object obj1, Object obj2) {
        return CompareUtils.nullSafeEquals(obj1, obj2);
    }

    @Override
    public final int hash(Object obj) {
        return obj.hashCode();
    }
}
