package nortania;

/**
 * Told by a TableSorter that the sort columns or directions changed.
 */
interface SortListener {
  /**
   * Carries no details of the change.
   */
  void onSortChanged();
}
