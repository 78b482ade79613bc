package nortania;

/**
 * Receives the numbers of added, removed and modified lines of a comparison.
 */
public interface DiffCountListener {
  /**
   * Modified counts the longer side of each changed block, so 2 lines against 3 add 3.
   */
  void onChangeCounts(int added, int removed, int modified);
}
