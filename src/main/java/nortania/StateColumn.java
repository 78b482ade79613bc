package nortania;

/**
 * Column telling which file of a row was modified later. While it is switched off, the cells stay
 * empty.
 */
final class StateColumn extends AbstractTextColumn {
  private boolean visible = true;

  StateColumn() {
    super("State");
  }

  final void setVisible(final boolean visible) {
    this.visible = visible;
  }

  @Override
  public final String getText(final Object value) {
    // Returns null, so the cell stays empty, for rows that are not files and while the column is
    // switched off.
    if (!this.visible || !(value instanceof FileDiffNode)) {
      return null;
    }
    final FileDiffNode node = (FileDiffNode) value;
    if (FileDiffNode.isLeftNewer(node)) {
      return "Left";
    }
    if (FileDiffNode.isRightNewer(node)) {
      return "Right";
    }
    // Neither side is newer, so the cell stays empty.
    return null;
  }
}
