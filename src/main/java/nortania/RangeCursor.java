package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Walks the change blocks between one side (A, "left") and the base (B, "right") in order, while
 * the three-way blocks are built from the base lines. A block can be consumed in parts; between
 * blocks, base lines map to side lines one to one.
 */
public final class RangeCursor {
  private final List ranges;
  private int index;
  private int leftStart;
  private int leftEnd;
  private int rightStart;
  private int rightEnd;
  /**
   * Side line minus base line for the unchanged lines after the last consumed block.
   */
  private int offset;

  /**
   * The ranges are ChangeBlocks with inclusive ranges, ascending and not overlapping.
   */
  public RangeCursor(@NotNull final List ranges) {
    if (ranges == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.ranges = ranges;
    // Starts before the first block so that nextRange loads block 0; offset starts at 0, so lines
    // before it match one to one.
    this.index = -1;
    nextRange();
  }

  public final boolean hasRange() {
    return this.index < this.ranges.size();
  }

  /**
   * First side line of the rest of the current block.
   */
  public final int getLeftStart() {
    return this.leftStart;
  }

  /**
   * First base line of the rest of the current block, or Integer.MAX_VALUE when all are consumed.
   */
  public final int getRightStart() {
    // MAX_VALUE past the last block lets callers treat every remaining base line as unchanged.
    return hasRange() ? this.rightStart : Integer.MAX_VALUE;
  }

  public final int getRightEnd() {
    return hasRange() ? this.rightEnd : Integer.MAX_VALUE;
  }

  /**
   * Consumes the current block up to and including base line baseEnd and returns the last side
   * line that goes with that part: all side lines when the block is consumed whole, else as many
   * as base lines were consumed. An empty part gives the line before the first side line.
   */
  public final int advance(final int baseEnd) {
    if (baseEnd >= this.rightEnd) {
      final int end = this.leftEnd;
      // Example: side 10-14 against base 10-11 gives offset 3 for the lines that follow.
      this.offset = this.leftEnd - this.rightEnd;
      nextRange();
      return end;
    }
    // Example: base 5-9, side 20-21, baseEnd 6 gives consumed 2 and end 21; a later baseEnd 7
    // still gives 21, capped at leftEnd.
    final int consumed = Math.max(0, baseEnd - this.rightStart + 1);
    final int end = Math.min(this.leftEnd, this.leftStart + consumed - 1);
    // Can pass leftEnd once the side lines run out, so later parts get no side lines.
    this.leftStart = end + 1;
    this.rightStart += consumed;
    return end;
  }

  /**
   * Maps a base line that lies in the unchanged lines before the current block to its side line.
   */
  public final int mapToLeft(final int baseLine) {
    // Valid only before the current block; offset changes only when a block is consumed whole.
    return baseLine + this.offset;
  }

  /**
   * The last side line of count unchanged base lines from baseStart on.
   */
  public final int mapRange(final int baseStart, final int count) {
    return mapToLeft(baseStart) + count - 1;
  }

  private void nextRange() {
    this.index++;
    // Past the last block the fields keep the last block's values; getRightStart and getRightEnd
    // hide them.
    if (hasRange()) {
      final ChangeBlock block = (ChangeBlock) this.ranges.get(this.index);
      this.leftStart = block.getStartA();
      this.leftEnd = block.getEndA();
      this.rightStart = block.getStartB();
      this.rightEnd = block.getEndB();
    }
  }
}
