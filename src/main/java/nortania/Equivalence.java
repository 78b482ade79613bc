/*
 * Decides whether two objects count as the same under one rule.
 */
package nortania;

public interface Equivalence {
    boolean equivalent(Object obj1, Object obj2);
}
