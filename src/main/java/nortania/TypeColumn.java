package nortania;

/**
 * Column showing whether the files of a row hold text or binary content. Rows without files, such
 * as folders, stay empty.
 */
final class TypeColumn extends AbstractTextColumn {
  TypeColumn() {
    super("Type");
  }

  @Override
  public final String getText(final Object value) {
    // Other values, and nodes without file info, give null, which shows as an empty cell.
    if (!(value instanceof FileDiffNode)) {
      return null;
    }
    final ContentKind kind = ((FileDiffNode) value).getFileInfo();
    return kind == null ? null : kind.getLabel();
  }
}
