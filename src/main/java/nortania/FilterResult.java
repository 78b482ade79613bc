/*
 * Base result type exposing a count and a hidden flag, which HiddenCountLabel reads.
 */
package nortania;

public abstract class FilterResult {
  private int count;
  private boolean hidden;

  public final int getCount() {
    return this.count;
  }

  public final boolean isHidden() {
    return this.hidden;
  }
}
