package nortania;

/**
 * The kind of a block of a two-way diff; a closed set compared by identity.
 */
public final class LineChangeKind implements ToggleState {
  /**
   * The private constructor allows only these four instances, so identity comparison is exact.
   */
  public static final LineChangeKind SAME = new LineChangeKind("same");
  /** A block with lines on this side and none on the other. */
  public static final LineChangeKind INSERTED = new LineChangeKind("inserted");
  /** A block empty on this side; its lines are on the other side. */
  public static final LineChangeKind DELETED = new LineChangeKind("deleted");
  public static final LineChangeKind MODIFIED = new LineChangeKind("modified");
  private final String label;

  private LineChangeKind(final String label) {
    this.label = label;
  }

  @Override
  public final String toString() {
    // The label is the display text, for example "same".
    return this.label;
  }

  public final boolean isSame() {
    return this == SAME;
  }

  public final boolean isInserted() {
    return this == INSERTED;
  }

  public final boolean isDeleted() {
    return this == DELETED;
  }

  public final boolean isModified() {
    return this == MODIFIED;
  }

  /**
   * The empty side of a one-sided block, where its connector converges to a line.
   */
  @Override
  public final boolean hasPrevious() {
    // INSERTED and MODIFIED answer false to both hasPrevious and hasNext.
    return this == DELETED;
  }

  @Override
  public final boolean hasNext() {
    // Only SAME blocks answer true here.
    return this == SAME;
  }
}
