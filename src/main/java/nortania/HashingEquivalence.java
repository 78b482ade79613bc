/*
 * Pairs an equivalence with a matching hash; IDENTITY and EQUALS are shared instances.
 */
package nortania;

public interface HashingEquivalence extends Equivalence {
    HashingEquivalence IDENTITY = new IdentityEquivalence();
    HashingEquivalence EQUALS = new EqualsEquivalence();

    int hash(Object value);
}
