/*
 * Moves between diffs: checks for the next or previous one and selects it.
 */
package nortania;

public interface DiffNavigator extends MergeTextView {

  boolean hasNext();

  boolean hasPrevious();

  void selectNext();

  void selectPrevious();
}
