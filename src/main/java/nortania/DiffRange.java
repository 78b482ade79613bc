/*
 * One side of a connector: its canvas pixel span, which of its two buttons show, and its block.
 */
package nortania;

public final class DiffRange {

  public final Object data;

  public final boolean leftEnabled, rightEnabled;
  public final int start;
  public final int end;

  public DiffRange(boolean leftEnabled, boolean rightEnabled, int start, int end, Object data) {

    this.leftEnabled = leftEnabled;
    this.rightEnabled = rightEnabled;

    // The ends are put in order, so start 30 and end 20 are stored as 20 and 30.
    this.start = Math.min(start, end);
    this.end = Math.max(start, end);

    this.data = data;
  }

  final int countEnabled() {

    int c = 0;

    if (leftEnabled) {
      c++;
    }

    if (rightEnabled) {
      c++;
    }

    return c;
  }
}
