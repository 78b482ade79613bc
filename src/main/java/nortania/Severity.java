/*
 * Three message levels; copyValues returns a separately cloned array on each call.
 */
package nortania;

public enum Severity {
  ERROR,
  WARNING,
  INFO;

  public static Severity[] copyValues() {
    return (Severity[])values().clone();
  }
}
