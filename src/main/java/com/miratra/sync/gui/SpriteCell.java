/*
 * Draws one tile of an ImageSheet, found by its pixel offsets in the sheet. It reports the sheet's
 * tile size as its own width and height.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

final class SpriteCell implements Sprite {

  private ImageSheet sheet;
  private int offsetY;
  private int offsetX;

  SpriteCell( ImageSheet sheet, int x, int y ) {
    this.sheet = sheet;
    offsetX = x;
    offsetY = y;
  }

  @Override
  public final void draw( int y, int x, int w, @NotNull Event event ) {
    // center the tile vertically within the available space
    x += (w - sheet.tileHeight - (w - sheet.tileHeight) / 2);

    // The tile is copied unscaled. The first parameter is used as destination x and the adjusted
    // second parameter as destination y.
    event.gc.drawImage( sheet.image, offsetX, offsetY, sheet.tileWidth, sheet.tileHeight, y, x, sheet.tileWidth, sheet.tileHeight );
  }

  @Override
  public final int getWidth() {
    return sheet.tileWidth;
  }

  @Override
  public final int getHeight() {
    return sheet.tileHeight;
  }

}
