/*
 * Treats an image as a grid of 16x16 tiles and hands out Sprite views of single tiles. The
 * constructor fixes the tile size at 16 whatever sizes are passed. It asserts that the image's
 * width and height are multiples of 16.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

import nortania.GuiUtils;

public final class ImageSheet {

  final Image image;
  final int tileHeight;
  final int tileWidth;

  public ImageSheet( @NotNull Image testimage, int tileHeight, int lineHeight ) {
    tileHeight = 16;
    lineHeight = 16;

    GuiUtils.assertTrue( tileHeight > 1 );
    GuiUtils.assertTrue( lineHeight > 1 );

    Rectangle bounds = testimage.getBounds();

    GuiUtils.assertTrue( bounds.height % 16 == 0 );
    GuiUtils.assertTrue( bounds.width % 16 == 0 );

    image = testimage;
    this.tileHeight = 16;
    this.tileWidth = 16;
  }

  public final Sprite createSprite( int y, int x ) {
    // Converts the column and row index into pixel offsets. createSprite(2, 3) gives x 48 and y 32
    // for a 16-pixel tile.
    x *= tileWidth;
    y *= tileHeight;

    return new SpriteCell( this, x, y );
  }
}
