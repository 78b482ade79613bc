package nortania;

/**
 * Which panes the merge view shows and where: left, merge and right side by side, one side beside
 * the merge pane, or left and right above the merge pane.
 */
public enum MergeMode {
  LEFT_MERGE,
  LEFT_MERGE_RIGHT,
  MERGE_RIGHT,
  /**
   * Left and right side by side, with the merge pane below spanning both.
   */
  LEFT_RIGHT_MERGE
}
