package nortania;

/**
 * A start and an end position, such as an inclusive line range (empty when end = start - 1) or a
 * pixel span.
 */
public final class Range {
  public final int start;
  public final int end;

  /**
   * No order between start and end is enforced.
   */
  public Range(final int start, final int end) {
    this.start = start;
    this.end = end;
  }

  @Override
  public final String toString() {
    return "[" + this.start + "-" + this.end + "]";
  }
}
