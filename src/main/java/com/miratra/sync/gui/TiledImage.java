/*
 * Cuts an image into fixed-size tiles while keeping per-pixel transparency. The constructor slices
 * the alpha and mask byte arrays into per-tile arrays and keeps an opaque copy of the image.
 * getTile draws one tile's colours from that copy into a fresh image, reads its pixel data back
 * and reattaches the matching transparency before it builds the final Image.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

import nortania.GuiUtils;

public final class TiledImage {
    private final Device device;
    private final Image sourceImage;
    private final int tileHeight;
    private final int tileWidth;
    private final ImageData sourceData;
    private final Object[][] alphaTiles;
    private final Object[][] maskTiles;

    public TiledImage(final Image image, final int tileHeight, final int tileWidth, final int overlap) {
        if (image == null) {
            throw new IllegalArgumentException("@NotNull image");
        }

        device = image.getDevice();
        this.tileHeight = tileHeight;
        this.tileWidth = tileWidth;
        sourceData = image.getImageData();
        alphaTiles = splitIntoTiles(sourceData.alphaData);
        maskTiles = splitIntoTiles(sourceData.maskData);

        // Fetched again rather than reusing sourceData, whose transparency fields getTile still
        // reads; this copy has all of its transparency removed.
        final ImageData rgbData = image.getImageData();
        rgbData.maskData = null;
        rgbData.transparentPixel = -1;
        rgbData.alphaData = null;
        rgbData.alpha = -1;
        sourceImage = new Image(image.getDevice(), rgbData);
        SwtUi.getLogger().retainImage(sourceImage);
    }

    public final Image getTile(final int y, final int x) {
        final Image scratchpad = new Image(device, tileWidth, tileHeight);
        final GC gc = new GC(scratchpad);
        gc.drawImage(sourceImage, tileWidth * x, 0, tileWidth, tileHeight, 0, 0, tileWidth, tileHeight);
        gc.dispose();
        final ImageData rgbData = scratchpad.getImageData();
        scratchpad.dispose();

        // The source's transparency type decides whether the tile gets its alpha bytes, its mask
        // bytes or the shared transparent pixel; any other type leaves the tile opaque.
        switch (sourceData.getTransparencyType()) {
            case 1:
                rgbData.alphaData = (byte[]) alphaTiles[0][x];
                break;
            case 2:
                rgbData.maskData = (byte[]) maskTiles[0][x];
                break;
            case 4:
                rgbData.transparentPixel = sourceData.transparentPixel;
                break;
        }
        final Image result = new Image(device, rgbData);
        SwtUi.getLogger().retainImage(result);
        return result;
    }

    /**
     * Each source index i maps to the pixel (i % width, i / width), then to the tile (px /
     * tileWidth, py / tileHeight) and to an offset inside that tile. Example: with width 4 and 2x2
     * tiles, i = 5 gives pixel (1,1), tile (0,0) and offset 3. Width and height must be multiples
     * of the tile size, or a tile index runs past the array bounds; null input gives null.
     */
    private Object[][] splitIntoTiles(final byte[] fragmentData) {
        if (fragmentData == null) {
            return null;
        }
        final byte[] base = fragmentData;
        final int width = sourceData.width;
        final int height = sourceData.height;
        GuiUtils.assertEquals(base.length, width * height);
        final Object[][] result = new Object[height / tileHeight][width / tileWidth];
        for (int i = 0; i < base.length; ++i) {
            final int px = i % width;
            final int py = i / width;
            final int tx = px / tileWidth;
            final int ty = py / tileHeight;
            final int tpx = px - tx * tileWidth;
            final int tpy = py - ty * tileHeight;
            final int ti = tpy * tileWidth + tpx;
            byte[] tile;
            if ((tile = (byte[]) result[ty][tx]) == null) {
                tile = new byte[tileWidth * tileHeight];
                result[ty][tx] = tile;
            }
            tile[ti] = base[i];
        }
        return result;
    }
}
