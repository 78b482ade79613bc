/*
 * Holds two values of any types, fixed when built, and hands each back through its own getter.
 */
package nortania;

/**
 * Immutable pair of two values.
 */
public final class DigestAlgorithm<A, B> {
  private final A first;
  private final B second;

  public DigestAlgorithm(final A first, final B second) {
    this.first = first;
    this.second = second;
  }

  public A getFirst() {
    return this.first;
  }

  public B getSecond() {
    return this.second;
  }
}
