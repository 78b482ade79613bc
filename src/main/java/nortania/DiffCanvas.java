/*
 * Draws the connectors between two diff panes and the buttons on them. A painter hands DiffBlock
 * objects to setDiffs, which repaints at once. Each paint, routed through CanvasMouseListener,
 * calls drawDiffs, which fills and outlines each connector and records a ClickButton for each
 * button it draws. findButton matches pointer positions against those records, and fireClick
 * passes a button's data and direction to the registered ButtonClickListener2 objects.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public final class DiffCanvas extends Canvas {

  private final ColorScheme theme;

  /**
   * Buttons are kept in the order drawDiffs added them; findButton returns the first one that
   * contains the point.
   */
  final List buttons = new ArrayList();
  final List clickListeners = new ArrayList();

  /**
   * Raw collection of DiffBlock; it stays null until setDiffs is called, and drawDiffs draws
   * nothing while it is null.
   */
  Collection diffs;

  static final AppLogger LOG = LogManager.getLogger("sc.compare.connector");

  public DiffCanvas(final ColorScheme theme, Composite parent) {

    super(parent, SWT.DOUBLE_BUFFERED);

    this.theme = theme;

    CanvasMouseListener t = new CanvasMouseListener(this);

    addListener(SWT.Paint, t);

    addListener(SWT.MouseMove, t);
    addListener(SWT.MouseEnter, t);
    addListener(SWT.MouseExit, t);

    addListener(SWT.MouseDown, t);
    addListener(SWT.MouseUp, t);
  }

  /**
   * Clears the recorded buttons, then redraw and update repaint at once, so drawDiffs records
   * buttons for the new blocks.
   */
  public final void setDiffs(Collection diffs) {

    this.diffs = diffs;
    buttons.clear();

    this.redraw();
    this.update();
  }

  public final void addClickListener(ButtonClickListener2 listener) {
    clickListeners.add(listener);
  }

  /**
   * A null arrowDirection draws an 'x', true draws two left-pointing chevrons and false two
   * right-pointing ones. leftVertical draws a 1-pixel hollowColor line at the left edge; otherwise
   * rightVertical draws one at x + width.
   */
  final void drawButton(GC gc, Rectangle r, Color hollowColor, Boolean arrowDirection, boolean leftVertical, boolean rightVertical) {

    if (leftVertical) {
      gc.setBackground(hollowColor);
      gc.fillRectangle(r.x, r.y, 1, r.height);
    }
    else
      if (rightVertical) {
        gc.setBackground(hollowColor);
        gc.fillRectangle(r.x + r.width, r.y, 1, r.height);
      }

    gc.setForeground(theme.getTextColor());

    int cx = r.x + r.width / 2;
    int cy = r.y + r.height / 2;

    int offset = 3;

    if (arrowDirection == null) {
      // Draw 'x'

      gc.drawLine(cx - offset, cy - offset,
                  cx + offset, cy + offset);

      gc.drawLine(cx - offset, cy + offset,
                  cx + offset, cy - offset);
    }
    else {
      // With offset 3 and cx = 5, the chevrons span x 2 to 5 and x 5 to 8, each running from cy -
      // 3 to cy + 3.
      boolean pointsLeft = arrowDirection;

      // Draw two chevrons side by side

      drawArrow(gc, cx - offset, cx + offset - 3,
                    cy - offset, cy, cy + offset, pointsLeft);

      drawArrow(gc, cx - offset + 3, cx + offset,
                    cy - offset, cy, cy + offset, pointsLeft);
    }
  }

  /**
   * Three-point polyline whose tip is on the left when pointsLeft is true, otherwise on the right.
   */
  private static void drawArrow(GC gc, int left, int right, int top, int center, int bottom, boolean pointsLeft) {

    if (pointsLeft) {

      gc.drawPolyline(new int[] {
        right, top,
        left, center,
        right, bottom
      });
      return;
    }

    gc.drawPolyline(new int[] {
      left, top,
      right, center,
      left, bottom
    });
  }

  /**
   * Works in two passes: the first finds the most buttons any block shows on each side, which
   * fixes where the curves start and end; the second fills, outlines and adds buttons for each
   * block.
   */
  final void drawDiffs(int areaWidth, @NotNull GC gc, Collection diffs) {

    if (diffs == null) {
      return;
    }

    gc.setAntialias(SWT.ON);

    int maxLeftEnabledCount = 0;
    int maxRightEnabledCount = 0;

    {
      for (Object bObj : diffs) {

        DiffBlock w = (DiffBlock) bObj;

        maxLeftEnabledCount = Math.max(maxLeftEnabledCount, w.leftRange.countEnabled());
        maxRightEnabledCount = Math.max(maxRightEnabledCount, w.rightRange.countEnabled());
      }
    }

    // Each button column is 10 pixels wide. For example, areaWidth 59 with at most 2 left buttons
    // and 1 right button gives leftX 20, rightX 49 and middleX 34.
    int leftX = (maxLeftEnabledCount * 10);
    int rightX = (areaWidth - (maxRightEnabledCount * 10));
    int middleX = ((leftX + rightX) / 2);

    for (Object bObj : diffs) {

      DiffBlock w = (DiffBlock) bObj;

      gc.setBackground(w.leftColor);

      int topLeftY = w.leftRange.start;
      // Adding 1 turns the inclusive end pixel into the bottom edge of the filled shape.
      int bottomLeftY = w.leftRange.end + 1;

      int topRightY = w.rightRange.start;
      int bottomRightY = w.rightRange.end + 1;

      // Fill background

      {
        Path p = new Path(gc.getDevice());

        // Straight runs go from x 0 to leftX and from rightX to past areaWidth. Cubic curves join
        // them, with both control points at middleX, so each edge bends into an S between the two
        // heights.
        p.moveTo(0, topLeftY);
        p.lineTo(leftX, topLeftY);
        p.cubicTo(middleX, topLeftY, middleX, topRightY, rightX, topRightY);
        p.lineTo(areaWidth + 1, topRightY);
        p.lineTo(areaWidth + 1, bottomRightY);
        p.lineTo(rightX, bottomRightY);
        p.cubicTo(middleX, bottomRightY, middleX, bottomLeftY, leftX, bottomLeftY);
        p.lineTo(0, bottomLeftY);
        p.close();

        gc.fillPath(p);
        p.dispose();
      }

      // Draw curve lines

      int originalAlpha = gc.getAlpha();
      // Outlines are drawn half transparent in rightColor, and the saved alpha is restored before
      // the buttons are drawn.
      gc.setAlpha(128);

      gc.setForeground(w.rightColor);

      {
        Path p = new Path(gc.getDevice());

        p.moveTo(0, topLeftY);
        p.lineTo(leftX, topLeftY);
        p.cubicTo(middleX, topLeftY, middleX, topRightY, rightX, topRightY);

        p.lineTo(areaWidth, topRightY);
        gc.drawPath(p);

        p.dispose();
      }

      {
        Path p = new Path(gc.getDevice());

        // The bottom outline sits one pixel above the fill's lower edge, on the range's end pixel.
        p.moveTo(0, bottomLeftY - 1);
        p.lineTo(leftX, bottomLeftY - 1);
        p.cubicTo(middleX, bottomLeftY - 1, middleX, bottomRightY - 1, rightX, bottomRightY - 1);

        p.lineTo(areaWidth, bottomRightY - 1);

        gc.drawPath(p);
        p.dispose();
      }

      gc.setAlpha(originalAlpha);

      // Draw buttons

      {
        int leftHeight = (w.leftRange.end - w.leftRange.start);

        if (leftHeight > 0) {

          boolean doubleLeft = w.leftRange.leftEnabled && w.leftRange.rightEnabled;

          if (w.leftRange.leftEnabled) {

            Rectangle rLeft = new Rectangle(0, w.leftRange.start, 10, leftHeight);

            drawButton(gc, rLeft, w.rightColor, Boolean.valueOf(false), false, doubleLeft);
            buttons.add(new ClickButton(rLeft, w, true, false));
          }

          if (w.leftRange.rightEnabled) {

            // The left side's 'x' sits in the last button column before leftX, for example at x 10
            // with two columns; with one column it shares x 0 with the arrow.
            Rectangle rRight = new Rectangle((maxLeftEnabledCount - 1) * 10, w.leftRange.start, 10, leftHeight);

            drawButton(gc, rRight, w.rightColor, null, false, doubleLeft);
            buttons.add(new ClickButton(rRight, w, true, true));
          }
        }

        int rightHeight = (w.rightRange.end - w.rightRange.start);

        if (rightHeight > 0) {

          boolean doubleRight = w.rightRange.leftEnabled && w.rightRange.rightEnabled;

          if (w.rightRange.leftEnabled) {

            Rectangle rLeft = new Rectangle(areaWidth - 10, w.rightRange.start, 10, rightHeight);

            drawButton(gc, rLeft, w.rightColor, Boolean.valueOf(true), doubleRight, false);
            buttons.add(new ClickButton(rLeft, w, false, false));
          }

          if (w.rightRange.rightEnabled) {

            // On the right side the 'x' starts at rightX, while the arrow sits at the outer edge,
            // at areaWidth - 10.
            Rectangle rRight = new Rectangle(rightX, w.rightRange.start, 10, rightHeight);

            drawButton(gc, rRight, w.rightColor, null, doubleRight, false);
            buttons.add(new ClickButton(rRight, w, false, true));
          }
        }
      }
    }
  }

  final ClickButton findButton(int pointerX, int pointerY) {

    for (Object bObj : buttons) {

      ClickButton cb = (ClickButton) bObj;

      if (cb.contains(pointerX, pointerY)) {
        return cb;
      }
    }

    return null;
  }

  /**
   * Logs the button's label, then calls each listener in the order it was added.
   */
  final void fireClick(ClickButton clicked) {

    LOG.info("clicked [" + clicked.toString() + "] button");

    for (Object l : clickListeners) {

      ButtonClickListener2 listener = (ButtonClickListener2) l;
      listener.onButtonClick(clicked.getLeftData(), clicked.getRightData(), clicked.isLeftToRight());
    }
  }
}
