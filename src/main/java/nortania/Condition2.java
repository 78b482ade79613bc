/*
 * Parameterless boolean check; ALWAYS is a shared instance that always passes.
 */
package nortania;

public interface Condition2 {
  Condition2 ALWAYS = new AlwaysTrueCondition2();

  boolean test();
}
