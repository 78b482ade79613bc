package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;

/**
 * A small image drawn into a paint event, e.g. a tile of an ImageSheet.
 */
public interface Sprite {
  /**
   * Draws at x, y, centred vertically within the given height.
   */
  void draw(int x, int y, int height, Event event);

  /**
   * Width and height in pixels of what draw paints.
   */
  int getWidth();

  int getHeight();
}
