package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static sizing helpers for the layouts. Each control may carry, in its widget data, a preferred
 * size that overrides the computed one (an axis set to SWT.DEFAULT stays computed) and a padding:
 * the invisible border the native widget draws around itself. Sizes handed to and returned from
 * here are the native sizes, padding included.
 */
public final class ControlMetrics {
  private static final String PREFERRED_SIZE_KEY = "ControlMetrics.preferredSize";
  private static final String PADDING_KEY = "ControlMetrics.padding";

  public static final SizeExtractor WIDTH = size -> size.x;
  public static final SizeExtractor HEIGHT = size -> size.y;

  private ControlMetrics() {
  }

  /**
   * The preferred size, measured afresh.
   */
  @NotNull
  public static Point computeSize(@NotNull final Control control) {
    return computeSize(control, true);
  }

  /**
   * The stored preferred size where one is set; an axis set to SWT.DEFAULT is computed by the
   * control.
   */
  @NotNull
  public static Point computeSize(@NotNull final Control control, final boolean flushCache) {
    if (control == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // A copy of the stored size, so nothing below changes the stored value.
    final Point stored = getStoredSize(control);
    if (stored == null) {
      return control.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
    }
    // With both axes stored, the control is not asked at all, and flushCache has no effect.
    if (stored.x != SWT.DEFAULT && stored.y != SWT.DEFAULT) {
      return new Point(stored.x, stored.y);
    }
    return control.computeSize(stored.x, stored.y, flushCache);
  }

  @Nullable
  public static Point getStoredSize(@NotNull final Control control) {
    final Point size = (Point) control.getData(PREFERRED_SIZE_KEY);
    // Returns a copy, so callers may change it without touching the stored size.
    return size == null ? null : new Point(size.x, size.y);
  }

  /**
   * Stores the size the layouts use instead of the computed one; null clears it.
   */
  public static void setPreferredSize(@NotNull final Control control, @Nullable final Point size) {
    if (control == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Stores a copy, so later changes to the caller's Point do not resize the control.
    control.setData(PREFERRED_SIZE_KEY, size == null ? null : new Point(size.x, size.y));
  }

  /**
   * Keeps the width the control has now, for example after sample text was set; the height stays
   * computed.
   */
  public static void applyTextWidth(@NotNull final Control control) {
    // Clears the old size first; otherwise computeSize would return the stored width instead of
    // measuring the current text.
    setPreferredSize(control, null);
    setPreferredSize(control, new Point(computeSize(control, true).x, SWT.DEFAULT));
  }

  @NotNull
  public static Padding marginsOf(@NotNull final Control control) {
    final Padding padding = (Padding) control.getData(PADDING_KEY);
    // A control without stored padding counts as having none.
    return padding == null ? Padding.ZERO : padding;
  }

  public static void setPadding(@NotNull final Control control, @Nullable final Padding padding) {
    if (control == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    control.setData(PADDING_KEY, padding);
  }

  /**
   * Places the control in the cell (x, y, width, height). Along an axis that fills, the control
   * takes the whole cell; otherwise it keeps its preferred size (at most the cell's), centered
   * where aligned, else at the start.
   */
  public static void setBounds(@NotNull final Control control,
                               final int preferredWidth, final int preferredHeight,
                               final int x, final int y, final int width, final int height,
                               final boolean fillX, final boolean fillY,
                               final boolean alignX, final boolean alignY) {
    // An axis that does not fill gets its preferred size, shrunk to the cell. For example, a
    // preferred width of 80 in a cell 100 wide gives 80, and with alignX the control sits at x +
    // 10.
    final int w = fillX ? width : Math.min(preferredWidth, width);
    final int h = fillY ? height : Math.min(preferredHeight, height);
    final int left = x + (alignX ? (width - w) / 2 : 0);
    final int top = y + (alignY ? (height - h) / 2 : 0);
    // A cell narrower than zero would give a negative size, so both sizes are clamped at 0.
    control.setBounds(left, top, Math.max(w, 0), Math.max(h, 0));
  }

  /**
   * Moves the control so that its visible part, inside the padding, starts at the location.
   */
  public static void setLocation(@NotNull final Control control, @NotNull final Point location) {
    final Padding padding = marginsOf(control);
    // Worked example: with a left padding of 2, location x 10 puts the control at 8, so its
    // visible edge is at 10.
    control.setLocation(location.x - padding.left, location.y - padding.top);
  }

  /**
   * Gives every item of the tree at least the width and height of itemSize.
   */
  public static void apply(@NotNull final Tree tree, @NotNull final Point itemSize) {
    // Each call adds another listener. itemSize is read on every measure, so later changes to that
    // Point take effect.
    tree.addListener(SWT.MeasureItem, new Listener() {
      @Override
      public void handleEvent(final Event event) {
        event.width = Math.max(event.width, itemSize.x);
        event.height = Math.max(event.height, itemSize.y);
      }
    });
  }

  /**
   * Sizes a tree that shows a single row, such as an expander header, to the height of one item.
   */
  public static void setupTree(@NotNull final Tree tree) {
    // Worked example: an item height of 18 and a border of 1 give 20. The width stays computed.
    setPreferredSize(tree, new Point(SWT.DEFAULT, tree.getItemHeight() + 2 * tree.getBorderWidth()));
  }
}
