/*
 * Condition2 whose test always returns true; it backs the shared Condition2.ALWAYS constant.
 */
package nortania;

final class AlwaysTrueCondition2 implements Condition2 {
  @Override
  public final boolean test() {
    return true;
  }
}
