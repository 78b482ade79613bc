/*
 * Axis-aligned rectangle stored as its four edges, with right and bottom exclusive (x + width, y +
 * height); PlacementFinder uses it for the base area and for the clipped obstacles.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Rectangle;

import nortania.GuiUtils;

public final class Region2 {
  final int left;
  final int right;
  final int top;
  final int bottom;

  /**
   * Takes the rectangle as it is, with no size check, unlike the edge constructor.
   */
  Region2(final Rectangle rect) {
    this.left = rect.x;
    this.right = rect.x + rect.width;
    this.top = rect.y;
    this.bottom = rect.y + rect.height;
  }

  private Region2(final int left, final int right, final int top, final int bottom) {
    GuiUtils.assertTrue(right > left);
    GuiUtils.assertTrue(bottom > top);
    this.left = left;
    this.right = right;
    this.top = top;
    this.bottom = bottom;
  }

  /**
   * Returns null when the overlap is empty, including rectangles that only share an edge, so a
   * returned region always has positive size.
   */
  public final Region2 intersect(final Region2 other) {
    final int l = Math.max(this.left, other.left);
    final int r = Math.min(this.right, other.right);
    final int t = Math.max(this.top, other.top);
    final int b = Math.min(this.bottom, other.bottom);
    if (l < r && t < b) {
      return new Region2(l, r, t, b);
    }
    return null;
  }

  /**
   * Area shared with the box at x,y of size w by h, computed as the product of the two per-axis
   * overlap lengths from GuiUtils.
   */
  public final int overlapArea(final int x, final int y, final int w, final int h) {
    GuiUtils.assertTrue(w > 0);
    GuiUtils.assertTrue(h > 0);
    return GuiUtils.overlapLength(this.left, this.right, x, x + w) * GuiUtils.overlapLength(this.top, this.bottom, y, y + h);
  }

  public final Rectangle toRectangle() {
    return new Rectangle(this.left, this.top, this.right - this.left, this.bottom - this.top);
  }
}
