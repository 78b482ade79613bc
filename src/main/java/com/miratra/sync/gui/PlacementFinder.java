/*
 * Finds where to put a box of a given size inside a base rectangle so that it covers as little as
 * possible of the obstacle rectangles added beforehand. Obstacles are clipped to the base, and
 * with none the box is centred. Otherwise, candidate x and y coordinates come from the edges of
 * the base and of every obstacle, each edge giving a position flush with it on either side, and
 * every x,y pair is scored by its summed overlap area.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

import nortania.GuiUtils;

public final class PlacementFinder {
  /**
   * Holds the obstacles clipped to the base region; it never holds null.
   */
  private final Collection regions;
  private final Region2 baseRegion;

  public PlacementFinder(final Rectangle baseRect) {
    this.regions = new ArrayList();
    this.baseRegion = new Region2(baseRect);
  }

  public final void addObstacle(final Rectangle rect) {
    // Obstacles wholly outside the base, or only touching its edge, intersect to null and are
    // dropped.
    final Region2 obstacle = this.baseRegion.intersect(new Region2(rect));
    if (obstacle == null) {
      return;
    }
    this.regions.add(obstacle);
  }

  public final Point findPlacement(final Point size) {
    // Sizes must be positive, which Region2.overlapArea also asserts.
    GuiUtils.assertTrue(size.x > 0);
    GuiUtils.assertTrue(size.y > 0);
    if (this.regions.isEmpty()) {
      return WidgetUtils.centeredPosition(size, this.baseRegion.toRectangle());
    } else {
      // candidate positions align with the edges of the regions; pick the one with the least overlap
      final Set xPositions = new HashSet();
      final Set yPositions = new HashSet();
      this.collectCandidates(this.baseRegion, size, xPositions, yPositions);
      for (final Iterator i = this.regions.iterator(); i.hasNext();) {
        final Region2 region = (Region2) i.next();
        this.collectCandidates(region, size, xPositions, yPositions);
      }

      final java.util.List sortedX = new ArrayList(xPositions);
      final java.util.List sortedY = new ArrayList(yPositions);
      Collections.sort(sortedX);
      Collections.sort(sortedY);
      // Rows are scanned top to bottom and columns left to right with a strict comparison, so
      // among equal overlaps the topmost, then leftmost, candidate wins. If the box is wider or
      // taller than the base, no candidate is in range on that axis, the loop never runs and the
      // base's top-left corner is returned.
      int minOverlap = Integer.MAX_VALUE;
      int posX = this.baseRegion.left;
      int posY = this.baseRegion.top;
      for (final Iterator i = sortedY.iterator(); i.hasNext();) {
        final int y = ((Integer) i.next()).intValue();
        for (final Iterator j = sortedX.iterator(); j.hasNext();) {
          final int x = ((Integer) j.next()).intValue();
          final int overlap = this.overlapArea(x, y, size);
          if (overlap < minOverlap) {
            minOverlap = overlap;
            posX = x;
            posY = y;
          }
        }
      }
      return new Point(posX, posY);
    }
  }

  private void collectCandidates(final Region2 region, final Point size, final Set xPositions, final Set yPositions) {
    this.addXCandidates(region.left, size.x, xPositions);
    this.addXCandidates(region.right, size.x, xPositions);
    this.addYCandidates(region.top, size.y, yPositions);
    this.addYCandidates(region.bottom, size.y, yPositions);
  }

  /**
   * Each edge px yields px (the box starts at the edge) and px - w (the box ends at it), each kept
   * only if the box stays inside the base. Example: base 0..100, w 30 and an obstacle 0..40 give
   * 0, 40 and 10, plus 70 from the base's right edge.
   */
  private void addXCandidates(final int px, final int w, final Set xPositions) {
    final int minX = this.baseRegion.left;
    final int maxX = this.baseRegion.right - w;
    addIfInRange(px, minX, maxX, xPositions);
    addIfInRange(px - w, minX, maxX, xPositions);
  }

  private void addYCandidates(final int py, final int h, final Set yPositions) {
    final int minY = this.baseRegion.top;
    final int maxY = this.baseRegion.bottom - h;
    addIfInRange(py, minY, maxY, yPositions);
    addIfInRange(py - h, minY, maxY, yPositions);
  }

  private static void addIfInRange(final int t, final int min, final int max, final Set target) {
    if (t < min || t > max) {
      return;
    }
    target.add(new Integer(t));
  }

  /**
   * Sums the overlap over all obstacles, so an area where obstacles overlap each other counts once
   * for each of them.
   */
  private int overlapArea(final int x, final int y, final Point size) {
    int sum = 0;
    final Iterator iterator = this.regions.iterator();
    while (iterator.hasNext()) {
      final Region2 region = (Region2) iterator.next();
      sum += region.overlapArea(x, y, size.x, size.y);
    }
    return sum;
  }
}
