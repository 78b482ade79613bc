/*
 * Computes an integer hash for a value under one rule.
 */
package nortania;

public interface Hasher {
    int hash(Object value);
}
