package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Compares a range of left lines with a range of right lines under the whitespace and case
 * options.
 */
public final class LineRangeComparer {
  private final TextLines left;
  private final TextLines right;
  private final TextNormalizer normalizer;

  public LineRangeComparer(@NotNull final TextLines left, @NotNull final TextLines right, @NotNull final CompareOptions2 options) {
    if (left == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (right == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (options == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    this.left = left;
    this.right = right;
    // Both whitespace flags follow the single ignore-whitespace option.
    this.normalizer = new TextNormalizer(options.isIgnoreWhitespace(), options.isIgnoreWhitespace(), options.isIgnoreCase());
  }

  /**
   * True when both inclusive ranges hold the same number of lines and each pair is equivalent.
   */
  public final boolean rangesEqual(@NotNull final Range leftRange, @NotNull final Range rightRange) {
    // Ranges are inclusive, so start 3 and end 5 hold 3 lines. A range whose end is start - 1 is
    // empty.
    final int count = leftRange.end - leftRange.start + 1;
    if (count != rightRange.end - rightRange.start + 1) {
      return false;
    }
    // Lines are paired by position. The ranges must lie within the line counts of their sides.
    for (int i = 0; i < count; i++) {
      if (!this.normalizer.isEquivalent(this.left.getLabel(leftRange.start + i), this.right.getLabel(rightRange.start + i))) {
        return false;
      }
    }
    return true;
  }
}
