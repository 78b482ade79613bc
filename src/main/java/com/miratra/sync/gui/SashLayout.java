/*
 * A layout that sizes SashComposite children along one axis with SizeDistributor and stretches
 * them across the other axis. computeSize sums the children's preferred sizes plus the sashes
 * along the axis, and takes the largest preferred size across it. layout first has the composite
 * sync its sashes, then walks control, sash, control and so on, using sizes shared out by weight.
 * handleSashDrag shifts space between neighbours when a sash moves and repeats the same walk. It
 * can suspend redraw while bounds change and restores it in a finally block.
 */
package com.miratra.sync.gui;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Sash;

import nortania.GuiUtils;

final class SashLayout extends Layout {
  /**
   * Any layout data other than an Integer, including none, counts as weight 0. If every weight is
   * 0, SizeDistributor splits space equally; otherwise a 0-weight control gets only its minimum.
   */
  static int weightOf(final Control control) {
    final Object data;
    if ((data = control.getLayoutData()) instanceof Integer) {
      return ((Integer) data).intValue();
    } else {
      return 0;
    }
  }

  public SashLayout() {
  }

  protected final Point computeSize(
    final Composite composite,
    final int widthHint,
    final int heightHint,
    final boolean flushCache) {
    final int sizeA;
    final int sizeB;
    final SashComposite container;
    container = (SashComposite) composite;
    final int sashWidth;
    sashWidth = container.getSashWidth();

    final List controls;
    controls = container.getChildControls(true);

    // sizeA is always the width and sizeB the height. Along the layout axis, the size is the sum
    // of preferred sizes plus the sashes; across it, the size is the largest preferred size. For
    // example, widths 100 and 50 with 3-pixel sashes give a width of 153.
    if (container.getOrientation() == SWT.HORIZONTAL) {
      final SizeDistributor sizer;
      sizer = createSizer(ControlMetrics.WIDTH, controls, sashWidth);
      sizeA = sizer.getTotalSize();

      sizeB = maxSize(ControlMetrics.HEIGHT, controls, flushCache);
    } else {
      final SizeDistributor sizer;
      sizer = createSizer(ControlMetrics.HEIGHT, controls, sashWidth);

      sizeA = maxSize(ControlMetrics.WIDTH, controls, flushCache);

      sizeB = sizer.getTotalSize();
    }

    int result_x;
    int result_y;
    final int border;
    border = container.getBorderWidth();
    // The border is added on both sides, so 153 by 40 with a border of 1 becomes 155 by 42; the
    // hints can only enlarge the result.
    result_x = sizeA + (border << 1);
    result_y = sizeB + (border << 1);

    if (widthHint != SWT.DEFAULT) {
      result_x = Math.max(widthHint, result_x);
    }

    if (heightHint != SWT.DEFAULT) {
      result_y = Math.max(heightHint, result_y);
    }

    return new Point(result_x, result_y);
  }

  /**
   * Nothing is cached by this layout, so it always reports the cache as flushed.
   */
  protected final boolean flushCache(final Control control) {
    return true;
  }

  protected final void layout(final Composite composite, final boolean flushCache) {
    int controlPosition2;
    int controlHeight;

    final SashComposite container;
    container = (SashComposite) composite;
    final int sashWidth;
    sashWidth = container.getSashWidth();

    final Rectangle bounds;
    bounds = container.getClientArea();

    final List controls;
    controls = container.getChildControls(true);
    final List sashes;
    // setControls must run before placement so that sash i-1 exists for every control i after the
    // first.
    sashes = container.setControls(controls);

    if (container.getOrientation() == SWT.HORIZONTAL) {
      final int minHeight;
      minHeight = maxSize(ControlMetrics.HEIGHT, controls, false);
      // The cross-axis extent never drops below the largest preferred size, so controls extend
      // past the client area rather than shrink below it.
      final int height = Math.max(bounds.height, minHeight);
      final SizeDistributor sizer;
      sizer = createSizer(ControlMetrics.WIDTH, controls, sashWidth);
      final int[] sizes;
      // Gives one size per control, summing to the width minus the sashes, or to the sum of
      // minimums if that is larger.
      sizes = sizer.computeSizes(bounds.width);
      controlPosition2 = bounds.x;
      // Placement alternates control and sash from the left edge. For example, sizes 98 and 99
      // with a 3-pixel sash starting at x 0 give the first control 0 to 98, the sash 98 to 101,
      // and the second control 101 to 200.
      for (int i = 0; i < sizes.length; i++) {
        final int controlWidth;
        controlWidth = sizes[i];
        if (i > 0) {
          final Sash sash;
          sash = (Sash) sashes.get(i - 1);
          sash.setBounds(controlPosition2, bounds.y, sashWidth, height);
          controlPosition2 += sashWidth;
        }
        final Control control;
        control = (Control) controls.get(i);
        control.setBounds(controlPosition2, bounds.y, controlWidth, height);
        controlPosition2 += controlWidth;
      }
    } else {
      // Mirrors the horizontal branch with axes swapped: heights are shared out along y, and every
      // control and sash gets the full width.
      final int minWidth;
      minWidth = maxSize(ControlMetrics.WIDTH, controls, false);
      final int width = Math.max(bounds.width, minWidth);
      final SizeDistributor sizer;
      sizer = createSizer(ControlMetrics.HEIGHT, controls, sashWidth);
      final int[] sizes;
      sizes = sizer.computeSizes(bounds.height);
      controlHeight = bounds.y;
      for (int i = 0; i < sizes.length; i++) {
        final int controlHeight2;
        controlHeight2 = sizes[i];
        if (i > 0) {
          final Sash sash;
          sash = (Sash) sashes.get(i - 1);
          sash.setBounds(bounds.x, controlHeight, width, sashWidth);
          controlHeight += sashWidth;
        }
        final Control control;
        control = (Control) controls.get(i);
        control.setBounds(bounds.x, controlHeight, width, controlHeight2);
        controlHeight += controlHeight2;
      }
    }
  }

  public final void handleSashDrag(final Event event, final SashComposite container, final boolean drag) {
    final int sashWidth;
    sashWidth = container.getSashWidth();

    final Sash sash;
    sash = (Sash) event.widget;

    // Sash k lies between controls k and k+1; the assertion requires the event to come from one of
    // this composite's sashes.
    int sashIndex;
    sashIndex = -1;
    int i;
    i = 0;
    for (final Iterator it = container.getSashes().iterator(); it.hasNext(); i++) {
      final Sash otherSash;
      otherSash = (Sash) it.next();
      if (otherSash == sash) {
        sashIndex = i;
        break;
      }
    }
    GuiUtils.assertTrue(sashIndex >= 0);

    boolean redrawSet;
    redrawSet = false;

    try {
      int controlPosition2;
      final List controls;
      // Uses the controls recorded at the last layout rather than the current children, so indices
      // line up with the sash list built alongside them.
      controls = container.getControls();
      final Rectangle bounds;
      bounds = container.getClientArea();

      if (container.getOrientation() == SWT.HORIZONTAL) {
        final int minHeight;
        minHeight = maxSize(ControlMetrics.HEIGHT, controls, false);
        final int height;
        height = Math.max(bounds.height, minHeight);
        final SizeDistributor sizer;
        sizer = createSizer(ControlMetrics.WIDTH, controls, sashWidth);

        final int[] sizes;
        sizes = new int[controls.size()];
        i = 0;
        for (final Iterator it = controls.iterator(); it.hasNext(); i++) {
          final Control control;
          control = (Control) it.next();
          // Starts from the current pixel widths, not the minimums, so the drag is applied to the
          // sizes on screen now.
          sizes[i] = control.getSize().x;
        }

        final int sashDelta;
        // Requested sash position minus its current position; positive means the sash moves right.
        sashDelta = event.x - sash.getBounds().x;
        final int[] sizes2;
        // adjustSizes changes sizes in place, clamps at the minimums, and stores each result as
        // that control's weight.
        sizes2 = sizer.adjustSizes(sashIndex, sashDelta, sizes);

        controlPosition2 = bounds.x;
        for (i = 0; i < sizes2.length; i++) {
          final int controlWidth;
          controlWidth = sizes2[i];
          if (i > 0) {
            final Sash someSash;
            someSash = (Sash) container.getSashes().get(i - 1);
            if (someSash == sash) {
              // The dragged sash is not moved here; instead event.x receives the position the
              // clamped sizes allow, so the caller sees where the sash really ends up.
              event.x = controlPosition2;
            } else {
              // Other sashes and the controls are only touched when their bounds change, and the
              // returned flag records whether redraw has been switched off.
              redrawSet = moveControl(
                controlPosition2,
                bounds.y,
                someSash,
                redrawSet,
                drag,
                container);
            }
            controlPosition2 += sashWidth;
          }
          final Control control;
          control = (Control) controls.get(i);
          redrawSet = resizeControl(
            controlPosition2,
            bounds.y,
            controlWidth,
            height,
            control,
            redrawSet,
            drag,
            container);
          controlPosition2 += controlWidth;
        }
      } else {
        final int minWidth;
        minWidth = maxSize(ControlMetrics.WIDTH, controls, false);
        final int width;
        width = Math.max(bounds.width, minWidth);

        final SizeDistributor sizer;
        sizer = createSizer(ControlMetrics.HEIGHT, controls, sashWidth);

        final int[] sizes;
        sizes = new int[controls.size()];
        i = 0;
        for (final Iterator it = controls.iterator(); it.hasNext(); i++) {
          final Control control;
          control = (Control) it.next();
          sizes[i] = control.getSize().y;
        }

        final int sashDelta;
        // Vertical counterpart: a positive delta means the sash moves down.
        sashDelta = event.y - sash.getBounds().y;
        final int[] sizes2;
        sizes2 = sizer.adjustSizes(sashIndex, sashDelta, sizes);

        int controlHeight;
        controlHeight = bounds.y;
        for (i = 0; i < sizes2.length; i++) {
          final int controlHeight2;
          controlHeight2 = sizes2[i];
          if (i > 0) {
            final Sash someSash;
            someSash = (Sash) container.getSashes().get(i - 1);
            if (someSash == sash) {
              event.y = controlHeight;
            } else {
              redrawSet = moveControl(
                bounds.x,
                controlHeight,
                someSash,
                redrawSet,
                drag,
                container);
            }
            controlHeight += sashWidth;
          }
          final Control control;
          control = (Control) controls.get(i);
          redrawSet = resizeControl(
            bounds.x,
            controlHeight,
            width,
            controlHeight2,
            control,
            redrawSet,
            drag,
            container);
          controlHeight += controlHeight2;
        }
      }
    } finally {
      // Redraw is turned back on only if this call turned it off, even when placement throws.
      if (redrawSet) {
        container.setRedraw(true);
      }
    }
  }

  /**
   * Moves the control only when its location differs, so unchanged items never suspend redraw;
   * returns the updated redraw-suspended flag.
   */
  private boolean moveControl(
    final int newX,
    final int newY,
    final Control control,
    final boolean redrawSet,
    final boolean drag,
    final SashComposite container) {
    final boolean postRedrawSet;
    Point bounds;
    bounds = control.getLocation();
    if ((bounds.x != newX) || (bounds.y != newY)) {
      postRedrawSet = suspendRedraw(redrawSet, drag, container);
      control.setLocation(newX, newY);
    } else {
      postRedrawSet = redrawSet;
    }
    return postRedrawSet;
  }

  private boolean resizeControl(
    final int newX,
    final int newY,
    final int size_x,
    final int size_y,
    final Control control,
    final boolean redrawSet,
    final boolean drag,
    final SashComposite container) {
    final boolean postRedrawSet;
    Rectangle bounds;
    bounds = control.getBounds();
    // Any difference in position or size counts as a change that triggers setBounds.
    if ((bounds.x != newX) || (bounds.y != newY) || (bounds.width != size_x)
      || (bounds.height != size_y)) {
      postRedrawSet = suspendRedraw(redrawSet, drag, container);
      control.setBounds(newX, newY, size_x, size_y);
    } else {
      postRedrawSet = redrawSet;
    }

    return postRedrawSet;
  }

  /**
   * For real drags, redraw is switched off once, on the first change, and true is returned so the
   * finally block restores it. For non-drag calls it returns false and never touches redraw.
   */
  private static boolean suspendRedraw(
    final boolean redrawSet,
    final boolean drag,
    final SashComposite container) {
    final boolean postRedrawSet;
    if (!drag) {
      postRedrawSet = false;
    } else {
      if (!redrawSet) {
        container.setRedraw(false);
      }
      postRedrawSet = true;
    }
    return postRedrawSet;
  }

  /**
   * The largest extracted preferred size among the controls, or 0 for an empty list.
   */
  private static int maxSize(
    final SizeExtractor sizer,
    final List controls,
    final boolean flushCache) {
    int result;
    result = 0;
    for (final Iterator it = controls.iterator(); it.hasNext();) {
      final Control control;
      control = (Control) it.next();
      result = Math.max(
        result,
        sizer.extract(ControlMetrics.computeSize(control, flushCache)));
    }

    return result;
  }

  private SizeDistributor createSizer(
    SizeExtractor sizer,
    List controls,
    int sashWidth) {
    if (sizer == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (controls == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    // A new ControlSizer on every call, so minimums and weights are reread from the controls each
    // time.
    return new ControlSizer(this, sashWidth, controls, sizer);
  }
}
