package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.jetbrains.annotations.NotNull;

/**
 * Cuts tiles of equal size, separated by a gap, out of an image strip. Each tile is a new image,
 * retained by the resource cache so that it is disposed with the others.
 */
public final class ImageGrid {
  @NotNull
  private final Image source;
  private final int tileWidth;
  private final int tileHeight;
  private final int gap;

  public ImageGrid(@NotNull final Image source, final int tileWidth, final int tileHeight, final int gap) {
    if (source == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.source = source;
    this.tileWidth = tileWidth;
    this.tileHeight = tileHeight;
    this.gap = gap;
  }

  /**
   * The tile in the given column and row; pixels, alpha and transparency are copied.
   */
  @NotNull
  public Image tile(final int column, final int row) {
    final ImageData data = source.getImageData();
    // Tiles sit on a pitch of tile size plus gap. For example, with 16-pixel tiles and a gap of 1,
    // column 2 starts at 34.
    final int left = column * (tileWidth + gap);
    final int top = row * (tileHeight + gap);
    // Only the right and bottom edges are checked against the strip size.
    if (left + tileWidth > data.width || top + tileHeight > data.height) {
      throw new IllegalArgumentException("tile " + column + "," + row + " lies outside the image");
    }
    // The tile uses the strip's depth and palette, so pixel values copy over unchanged.
    final ImageData tileData = new ImageData(tileWidth, tileHeight, data.depth, data.palette);
    tileData.transparentPixel = data.transparentPixel;
    final int[] pixels = new int[tileWidth];
    final byte[] alphas = new byte[tileWidth];
    // One row at a time through two row buffers. Alpha is copied per pixel only when the strip has
    // alpha data.
    for (int y = 0; y < tileHeight; y++) {
      data.getPixels(left, top + y, tileWidth, pixels, 0);
      tileData.setPixels(0, y, tileWidth, pixels, 0);
      if (data.alphaData != null) {
        data.getAlphas(left, top + y, tileWidth, alphas, 0);
        tileData.setAlphas(0, y, tileWidth, alphas, 0);
      }
    }
    // The global alpha is copied whether or not there is per-pixel alpha.
    tileData.alpha = data.alpha;
    final Image image = new Image(source.getDevice(), tileData);
    SwtUi.getLogger().retainImage(image);
    return image;
  }
}
