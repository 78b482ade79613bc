package nortania;

/**
 * Inclusive line range; an empty range has end = start - 1.
 */
public final class Range {
  public final int start;
  public final int end;

  public Range(final int start, final int end) {
    this.start = start;
    this.end = end;
  }

  @Override
  public final String toString() {
    return "[" + this.start + "-" + this.end + "]";
  }
}
