package nortania;

import org.eclipse.swt.graphics.Rectangle;

/**
 * Hit area of one connector button; side and trailing flag fix both its glyph and action.
 */
final class ClickButton {

  // ### State. ###

  private Rectangle bounds;

  private DiffBlock block;

  private boolean leftSide, trailing;

  // ### Construction. ###

  ClickButton(Rectangle bounds, DiffBlock block, boolean leftSide, boolean trailing) {

    this.bounds = bounds;
    this.block = block;
    this.leftSide = leftSide;
    this.trailing = trailing;
  }

  // ### Attributes. ###

  @Override
  public final String toString() {

    if (leftSide) {
      return (trailing ? "x " : ">>");
    }
    else {
      return (trailing ? " x" : "<<");
    }
  }

  // ### Accessors. ###

  final boolean contains(int pointerX, int pointerY) {
    return bounds.contains(pointerX, pointerY);
  }

  /**
   * The left side's leading button and the right side's trailing button copy left to right; the
   * others copy right to left.
   */
  public final boolean isLeftToRight() {

    if (leftSide) {
      return (!trailing);
    }
    else {
      return trailing;
    }
  }

  public final Object getLeftData() {
    return block.leftRange.data;
  }

  public final Object getRightData() {
    return block.rightRange.data;
  }
}
