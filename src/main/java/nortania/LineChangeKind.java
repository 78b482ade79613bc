package nortania;

/**
 * The kind of a block of a two-way diff; a closed set compared by identity.
 */
public final class LineChangeKind implements ToggleState {
  public static final LineChangeKind SAME = new LineChangeKind("same");
  /** Lines only on the right side. */
  public static final LineChangeKind INSERTED = new LineChangeKind("inserted");
  /** Lines only on the left side. */
  public static final LineChangeKind DELETED = new LineChangeKind("deleted");
  public static final LineChangeKind MODIFIED = new LineChangeKind("modified");
  private final String label;

  private LineChangeKind(final String label) {
    this.label = label;
  }

  @Override
  public final String toString() {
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
   * A kind whose blocks converge to a line on both sides (DiffConnectorPainter); in a two-way diff
   * only the empty side of a block does, which the position index tells, so no kind does.
   */
  @Override
  public final boolean hasPrevious() {
    return false;
  }

  @Override
  public final boolean hasNext() {
    return this == SAME;
  }
}
