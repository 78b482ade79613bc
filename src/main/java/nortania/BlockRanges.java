/*
 * Immutable record of one block in a three-way merge: the line ranges the block covers on the
 * left, on the right and in the base, plus one flag per side telling whether that side changed the
 * base there. The constructor stores its arguments as given, and each getter returns its field
 * unchanged.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * One block of a three-way merge: its left, right and base line ranges and which sides changed
 * the base.
 */
public final class BlockRanges {
  private final Range leftRange;
  private final Range rightRange;
  private final Range baseRange;
  private final boolean leftEdited;
  private final boolean rightEdited;

  public BlockRanges(@NotNull final Range leftRange, @NotNull final Range rightRange, @NotNull final Range baseRange, final boolean leftEdited, final boolean rightEdited) {
    this.leftRange = leftRange;
    this.rightRange = rightRange;
    this.baseRange = baseRange;
    this.leftEdited = leftEdited;
    this.rightEdited = rightEdited;
  }

  @NotNull
  public final Range getLeftRange() {
    return this.leftRange;
  }

  @NotNull
  public final Range getRightRange() {
    return this.rightRange;
  }

  @NotNull
  public final Range getBaseRange() {
    return this.baseRange;
  }

  public final boolean isLeftEdited() {
    return this.leftEdited;
  }

  public final boolean isRightEdited() {
    return this.rightEdited;
  }
}
