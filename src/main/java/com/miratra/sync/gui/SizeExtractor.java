package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;

/**
 * Picks one axis of a size: ControlMetrics.WIDTH or ControlMetrics.HEIGHT.
 */
public interface SizeExtractor {
  /**
   * Returns size.x or size.y, so the same code can work along either axis.
   */
  int extract(Point size);
}
