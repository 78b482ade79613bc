package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The base (merge) block of a three-way diff, linking the left and right side blocks that belong
 * to it.
 */
public final class DiffBlock3 extends DiffElement {
  /**
   * Null until setRanges is called.
   */
  private DiffSideView left;
  private DiffSideView right;

  public DiffBlock3(@NotNull final ComparisonView buffer, @NotNull final DiffKind kind) {
    super(buffer, kind);
  }

  /**
   * Both sides are set together, so a block never holds only one of them.
   */
  public final void setRanges(@NotNull final DiffSideView left, @NotNull final DiffSideView right) {
    if (left == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (right == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.left = left;
    this.right = right;
  }

  /**
   * Null before setRanges.
   */
  public final DiffSideView getLeft() {
    return this.left;
  }

  /**
   * Null before setRanges.
   */
  public final DiffSideView getRight() {
    return this.right;
  }
}
