/*
 * Per-display cache of SWT fonts, images, greyed image variants and colors, each created on first
 * request and reused afterwards. Every getter first checks that it runs on the SWT thread, then
 * returns the cached object or builds and stores one. Fonts built by createFont go into the
 * resources list, images are keyed by resource path, grey variants by their source image, and
 * colors by Rgb value. disposeAll releases what the cache created or was handed through
 * retainImage; the system font comes from the display and is put in no collection.
 */
package com.miratra.sync.gui;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nortania.GuiUtils;
import nortania.LogManager;
import nortania.Platform;
import nortania.SystemProperties;
import nortania.WrappedRuntimeException;

public final class ResourceCache {

  /**
   * Fonts made by createFont; disposeAll disposes them first.
   */
  private final Collection resources = new ArrayList();

  /**
   * Images loaded by getImage, keyed by resource path.
   */
  private final Map images = new HashMap();

  /**
   * Source image to grey variant; the value is null when the source has no direct palette, so null
   * results are cached too.
   */
  private final Map greyImages = new HashMap();

  /**
   * Images handed over through retainImage; as a set, it stores an image registered twice only
   * once.
   */
  private final Set retainedImages = new HashSet();

  /**
   * Colors from getColor, keyed by the Rgb they were made from.
   */
  private final Map colors = new HashMap();

  private final Map fonts = new HashMap();

  private final Display display;

  /**
   * These four fonts stay null until their getter first runs, then are reused.
   */
  private Font boldFont;

  private Font smallFont;

  private Font systemFont;

  private Font fixedFont;

  ResourceCache(@NotNull final Display display) {
    this.display = display;
  }

  /**
   * Builds a font on the system font's device and records it for disposal. FontData takes an int
   * height, so the float field is set afterwards to keep fractions: 11.5 becomes 11 in the
   * constructor and is restored to 11.5.
   */
  private Font createFont(final String name, final float height, final int style) {
    FontData fontData = new FontData(name, (int) height, style);
    fontData.height = height;
    final Font font = new Font(getSystemFont().getDevice(), fontData);
    resources.add(font);
    return font;
  }

  // <public routines>

  @NotNull
  public Font getBoldFont() {
    SwtUi.checkSwtThread();
    // Derived from the system font's first FontData. If that font is not bold, only the bold bit
    // is added; if it already is, the size grows instead so the result still stands out: 12 pt
    // becomes 13, and 18 pt becomes 20 through 10/9.
    if (boldFont == null) {
      final Font systemFont = getSystemFont();
      final FontData systemFontData = systemFont.getFontData()[0];
      float fontSize = systemFontData.height;
      int fontStyle = systemFontData.getStyle();
      if ((fontStyle & SWT.BOLD) == 0) {
        fontStyle |= SWT.BOLD;
      }
      else {
        // Already bold
        if (fontSize < 13) {
          fontSize++;
        }
        else {
          fontSize = fontSize * 10.0f / 9.0f;
        }
      }
      boldFont = createFont(systemFontData.getName(), fontSize, fontStyle);
    }
    final Font result = boldFont;
    return result;
  }

  @NotNull
  public Font getSmallFont() {
    SwtUi.checkSwtThread();
    // Scales the system font size, keeping its name and style: 13 pt on macOS becomes 11 pt
    // (11/13), and 10 pt elsewhere becomes 9 pt (9/10).
    if (smallFont == null) {
      final Font systemFont = getSystemFont();
      final FontData systemFontData = systemFont.getFontData()[0];
      final float fontSize = systemFontData.height;
      smallFont = createFont(systemFontData.getName(),
                             Platform.isMacOs() ? fontSize * 11.0f / 13.0f : fontSize * 9.0f / 10.0f,
                             systemFontData.getStyle());
    }
    final Font result = smallFont;
    return result;
  }

  @NotNull
  public Font getSystemFont() {
    SwtUi.checkSwtThread();
    // Owned by the display, so it is cached here but never added to resources and not disposed by
    // disposeAll.
    if (systemFont == null) {
      systemFont = display.getSystemFont();
    }
    final Font result = systemFont;
    return result;
  }

  @NotNull
  public Font getFixedFont() {
    SwtUi.checkSwtThread();
    // The name comes from the fixedFont.name property, defaulting to Monospace on Linux and
    // Courier New elsewhere; the size comes from fixedFont.size; style 0 is SWT.NORMAL.
    if (fixedFont == null) {
      fixedFont = createFont(
          SystemProperties.getProperty("fixedFont.name", Platform.isLinux() ? "Monospace" : "Courier New"),
          SystemProperties.getInt("fixedFont.size", 5, 20, 10),
          0
      );
    }
    final Font result = fixedFont;
    return result;
  }

  /**
   * @param image does not get disposed
   */
  @Nullable
  public Image getGreyImage(@NotNull final Image image) {
    SwtUi.checkSwtThread();
    // Uses containsKey rather than a null check on get, because a null result for an image without
    // a direct palette is cached as well and must not be recomputed.
    if (greyImages.containsKey(image)) {
      return (Image) greyImages.get(image);
    }

    Image result = null;
    final ImageData imageData = image.getImageData();
    final PaletteData palette = imageData.palette;
    // Only direct-palette images are greyed; indexed ones leave the result null.
    if (palette.isDirect) {
      final Rectangle bounds = image.getBounds();
      final int redMask = palette.redMask;
      final int greenMask = palette.greenMask;
      final int blueMask = palette.blueMask;
      final int redShift = palette.redShift;
      final int greenShift = palette.greenShift;
      final int blueShift = palette.blueShift;
      // Blend each pixel three quarters towards a lightened grey value
      final int[] pixels = new int[bounds.width];
      for (int y = 0; y < bounds.height; y++) {
        imageData.getPixels(0, y, bounds.width, pixels, 0);
        for (int x = 0; x < pixels.length; x++) {
          final int pixel = pixels[x];
          // Each channel is masked out and shifted into the 0 to 255 range; a negative shift means
          // a right shift here.
          int red = pixel & redMask;
          red = redShift < 0 ? red >>> -redShift : red << redShift;
          int green = pixel & greenMask;
          green = greenShift < 0 ? green >>> -greenShift : green << greenShift;
          int blue = pixel & blueMask;
          blue = blueShift < 0 ? blue >>> -blueShift : blue << blueShift;
          // Grey is a third of the weighted luminance, lightened by keeping 40% of its distance
          // from white. For pure red (255,0,0): luminance 76.5 divided by 3 gives 25, grey = 255 -
          // 230*4/10 = 163, and the blend gives (186,122,122).
          final int gray = 255 - (255 - (int) ((0.3 * red + 0.59 * green + 0.11 * blue) / 3.0)) * 4 / 10;
          final int newRed = (red + gray * 3) / 4;
          final int newGreen = (green + gray * 3) / 4;
          final int newBlue = (blue + gray * 3) / 4;
          // Each channel is shifted back the opposite way of its extraction and kept within its mask.
          final int outRed = (redShift < 0 ? newRed << -redShift : newRed >>> redShift) & redMask;
          final int outGreen = (greenShift < 0 ? newGreen << -greenShift : newGreen >>> greenShift) & greenMask;
          final int outBlue = (blueShift < 0 ? newBlue << -blueShift : newBlue >>> blueShift) & blueMask;
          imageData.setPixel(x, y, outRed | outGreen | outBlue);
        }
      }
      // Alpha drops to 5/9 so the grey image is also fainter, for example 255 becomes 141 and 90
      // becomes 50; masking with 0xFF reads each signed byte as 0 to 255.
      if (imageData.alphaData != null) {
        int alpha = imageData.alphaData.length;
        while (alpha-- > 0) {
          final int aint = imageData.alphaData[alpha] & (int) 0xFF;
          final int amix = aint * 5 / 9;
          imageData.alphaData[alpha] = (byte) GuiUtils.clamp(0, amix, 255);
        }
      }

      result = new Image(image.getDevice(), imageData);
    }
    greyImages.put(image, result);
    return result;
  }

  /**
   * @return image owned by cache
   */
  @NotNull
  public Image getImage(@NotNull final String resourcePath) {
    SwtUi.checkSwtThread();
    // Repeated requests for one path return the same Image instance.
    final Image image = (Image) images.get(resourcePath);
    if (image != null) {
      return image;
    }
    final URL resourceUrl = GuiUtils.getResourceUrl(getClass(), resourcePath);
    // A missing resource is fatal: it is logged, the UI is torn down and the process exits with
    // -1; the throw only closes the branch, since exit does not return normally.
    if (resourceUrl == null) {
      LogManager.getLogger("q.swt.resources").fatal("Can't create URL (" + resourcePath + ")");
      SwtUi.dispose();
      System.exit(-1);
      throw new WrappedRuntimeException();
    }
    try {
      final InputStream stream = resourceUrl.openStream();
      final Image newImage = new Image(display, stream);
      stream.close();
      images.put(resourcePath, newImage);
      return newImage;
    } catch (final IOException e) {
      LogManager.getLogger("q.swt.resources").fatalException("can't read graphic from " + resourceUrl, e);
      SwtUi.dispose();
      System.exit(-1);
      throw new WrappedRuntimeException();
    }
  }

  @NotNull
  public Color getColor(@NotNull final Rgb rgb) {
    SwtUi.checkSwtThread();
    Color color = (Color) colors.get(rgb);
    // The first request for an Rgb converts it with toSwtColor and caches the result; later
    // requests reuse it.
    if (color == null) {
      color = rgb.toSwtColor(display);
      colors.put(rgb, color);
    }
    final Color result = color;
    return result;
  }

  /**
   * Register image to be disposed by this cache.
   */
  public void retainImage(@NotNull final Image image) {
    // The image is disposed only when disposeAll runs.
    this.retainedImages.add(image);
  }

  // </public routines>

  // <internal routines>

  void disposeAll() {
    // Disposes fonts from createFont, loaded and grey images, colors and retained images, in that
    // order.
    SwtUi.checkSwtThread();
    for (Iterator i = resources.iterator(); i.hasNext();) {
      Resource resource = (Resource) i.next();
      resource.dispose();
    }
    for (Iterator i = images.values().iterator(); i.hasNext();) {
      Image image = (Image) i.next();
      image.dispose();
    }
    for (Iterator i = greyImages.values().iterator(); i.hasNext();) {
      final Image image = (Image) i.next();
      // Grey entries are null for images without a direct palette.
      if (image != null) {
        image.dispose();
      }
    }
    for (Iterator i = colors.values().iterator(); i.hasNext();) {
      final Color color = (Color) i.next();
      color.dispose();
    }
    for (Iterator i = retainedImages.iterator(); i.hasNext();) {
      final Image image = (Image) i.next();
      image.dispose();
    }
    for (Iterator i = fonts.values().iterator(); i.hasNext();) {
      final Font font = (Font) i.next();
      font.dispose();
    }
  }

  // </internal routines>

}
