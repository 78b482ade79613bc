/*
 * Holds the attributes of one styled text range and turns them into an SWT StyleRange for a given
 * control. Colours are resolved through ColorSpec against that control. Fonts are built from a
 * base font with a size delta and a style, then cached on the control under a key made from those
 * values. Each distinct combination is therefore created once per control and disposed together
 * with the control.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

import nortania.GuiUtils;

final class StyleRangeFactory {
  private final ColorSpec foreground;
  private final ColorSpec background;
  private final int fontStyle;
  private final int fontSize;
  private final boolean bold;
  private final boolean underlined;
  private final boolean strikeout;
  private final String data;
  private int start;
  private int length;

  public StyleRangeFactory(final int start, final int length, ColorSpec foreground, ColorSpec background, final int fontStyle, final int fontSize, final boolean bold, final boolean underlined, final boolean strikeout, final String data) {
    super();
    // A range may not be both plainly underlined and carry data, because data already forces
    // underlining with its own style.
    GuiUtils.assertTrue(!underlined || data == null);
    this.start = start;
    this.length = length;
    this.foreground = foreground;
    this.background = background;
    this.fontStyle = fontStyle;
    this.fontSize = fontSize;
    this.bold = bold;
    this.underlined = underlined;
    this.strikeout = strikeout;
    this.data = data;
  }

  public final StyleRange createStyleRange(final Control ctl) {
    final Color fgColor = ColorSpec.toColor(this.foreground, ctl);
    final Color bgColor = ColorSpec.toColor(this.background, ctl);
    final StyleRange result = new StyleRange(this.start, this.length, fgColor, bgColor);
    result.strikeout = this.strikeout;
    // Data implies an underline with style 4; otherwise the underline flag is used with style
    // SWT.NONE.
    result.underline = this.data != null || this.underlined;
    result.underlineStyle = this.data != null ? 4 : SWT.NONE;
    result.data = this.data;
    result.font = createFont(ctl, this.fontStyle, this.bold, this.fontSize);
    return result;
  }

  // fonts are cached on the control and disposed together with it
  private static Font createFont(final Control ctl, final int style, final boolean useTextFont, final int sizeDelta) {
    // The key combines all three inputs, for example delta 2, style 0 and flag false give a key
    // ending in fontsCache.2.0.false.
    final String key = "miratra.styledText.fontsCache." + sizeDelta + "." + style + "." + useTextFont;
    final Object cached = ctl.getData(key);
    if (cached instanceof Font) {
      return (Font) cached;
    }
    final Display display = ctl.getDisplay();
    final FontData[] fontData;
    if (useTextFont) {
      // The flag selects the logger's fixed font as the base instead of the control's own font.
      fontData = SwtUi.getLogger().getFixedFont().getFontData();
    } else {
      fontData = ctl.getFont().getFontData();
    }
    final Font font = new Font(display, scaleFonts(fontData, style, sizeDelta));
    ctl.setData(key, font);
    ctl.addListener(SWT.Dispose, new FontDisposer(font));
    return font;
  }

  private static FontData[] scaleFonts(final FontData[] fontData, final int style, final int sizeDelta) {
    final FontData[] result = new FontData[fontData.length];
    for (int i = 0; i < result.length; ++i) {
      final FontData data = fontData[i];
      // Each entry keeps its name, adds the delta to its height (height 10 with delta 2 becomes
      // 12) and takes the given style.
      result[i] = new FontData(data.getName(), data.getHeight() + sizeDelta, style);
    }
    return result;
  }
}
