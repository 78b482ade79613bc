package nortania;

/**
 * How a file changed since the last synchronization.
 */
public enum ChangeType {
  ADD("added"),
  REMOVE("removed"),
  MODIFY("modified"),
  /**
   * Empty label, so unchanged files show no change text.
   */
  NONE("");

  private final String label;

  ChangeType(String label) {
    this.label = label;
  }

  public final String getLabel() {
    return label;
  }
}
