package nortania;

/**
 * Column showing the added, deleted and changed line counts of a file row as "+3-1~2"; counts of
 * zero are left out. Rows without counts, such as folders, stay empty.
 */
final class ChangeCountColumn extends AbstractTextColumn {
  ChangeCountColumn() {
    super("Changes");
  }

  @Override
  public final String getText(Object value) {
    // Non-file rows and rows without counts give null, which leaves the cell empty.
    if (!(value instanceof FileDiffNode)) {
      return null;
    }
    ChangeCounts counts = ((FileDiffNode) value).getResolution();
    if (counts == null) {
      return null;
    }
    // Example: 3 added, 0 deleted and 2 changed give "+3~2"; all zero gives "", not null.
    StringBuilder builder = new StringBuilder();
    if (counts.getAdded() > 0) {
      builder.append('+').append(counts.getAdded());
    }
    if (counts.getDeleted() > 0) {
      builder.append('-').append(counts.getDeleted());
    }
    if (counts.getChanged() > 0) {
      builder.append('~').append(counts.getChanged());
    }
    return builder.toString();
  }
}
