package nortania;

/**
 * Numbers of added, deleted and changed lines of a file pair.
 */
public final class ChangeCounts {
  private final int added;
  private final int deleted;
  private final int changed;

  /**
   * Values are kept as given, without a range check; the column leaves out counts that are not
   * positive.
   */
  public ChangeCounts(int added, int deleted, int changed) {
    this.added = added;
    this.deleted = deleted;
    this.changed = changed;
  }

  public final int getAdded() {
    return this.added;
  }

  public final int getDeleted() {
    return this.deleted;
  }

  public final int getChanged() {
    return this.changed;
  }
}
