/*
 * Holds a font family and size, persists them under the keys fontFamily and fontSize, and builds
 * SWT fonts from them. When no family is set, chooseDefaultFont picks a platform-specific font if
 * it is installed, and otherwise the display's system font. createFont calls chooseDefaultFont
 * first, so both fields are filled before FontData is built. Sizes given to setFontSize or read
 * from storage pass through GuiUtils.clamp with bounds 6 and 40. The sizes chosen by
 * chooseDefaultFont are assigned directly.
 */
package nortania;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public final class FontSettings
  implements Persistable, FontFactory
{
  private String fontFamily;
  private int fontSize;

  @Override
  public final Font createFont(Display display)
  {
    // chooseDefaultFont returns early when a family is already set, so an explicit family and size
    // are kept.
    if (display == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); chooseDefaultFont(display);

    // Style 0 is SWT.NORMAL.
    FontData fontData = new FontData(this.fontFamily, this.fontSize, 0);
    return new Font(display, fontData);
  }

  public final String getFontFamily() {
    // Throws IllegalStateException until a family has been set or chosen.
    String family = this.fontFamily; if (family == null) throw new IllegalStateException("@NotNull method must not return null"); return family;
  }

  public final void setFontFamily(String family) {
    // Setting null makes the next chooseDefaultFont choose again, and that choice overwrites the
    // size.
    this.fontFamily = family;
  }

  public final int getFontSize() {
    return this.fontSize;
  }

  public final void setFontSize(int size) {
    this.fontSize = GuiUtils.clamp(6, size, 40);
  }

  public final void chooseDefaultFont(Display display) {
    if (display == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (this.fontFamily != null) {
      return;
    }
    Set fontNames = listFontNames(display);
    // On Windows, Lucida Console is preferred over DejaVu Sans Mono, both at size 9. If neither is
    // installed, the system-font fallback below applies.
    if (Platform.isWindows()) {
      if (fontNames.contains("Lucida Console")) {
        this.fontFamily = "Lucida Console";
        this.fontSize = 9;
      } else if (fontNames.contains("DejaVu Sans Mono")) {
        this.fontFamily = "DejaVu Sans Mono";
        this.fontSize = 9;
      }
    }
    else if (Platform.isMacOs() && fontNames.contains("Monaco")) {
      this.fontFamily = "Monaco";
      this.fontSize = 11;
    }
    else if (Platform.isLinux() && fontNames.contains("Ubuntu Mono")) {
      this.fontFamily = "Ubuntu Mono";
      this.fontSize = 11;
    }

    // Reached when no preferred font matched. The first FontData of the system font supplies the
    // name and point height.
    if (this.fontFamily == null) {
      FontData systemFont = display.getSystemFont().getFontData()[0];
      this.fontFamily = systemFont.getName();
      this.fontSize = systemFont.getHeight();
    }
  }

  @Override
  public final void write(ValueWriter output) {
    if (output == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    output.setString("fontFamily", this.fontFamily);
    output.setInt("fontSize", this.fontSize);
  }

  @Override
  public final void read(ValueReader input) throws StorageException
  {
    if (input == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // The current values are passed as the defaults for absent keys. Only the size goes through
    // the clamp.
    this.fontFamily = input.getString("fontFamily", this.fontFamily);
    setFontSize(input.getInt("fontSize", this.fontSize));
  }

  public static Set<String> listFontNames(Display display) {
    if (display == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // A null face name lists all faces; true requests scalable fonts.
    FontData[] data = display.getFontList(null, true);

    Set result = new HashSet(data.length);
    for (FontData item : data) {
      String name = item.getName();
      // Several FontData entries can share a name, and the set keeps each name once.
      if (!result.contains(name))
        result.add(name);
    }
    return result;
  }
}
