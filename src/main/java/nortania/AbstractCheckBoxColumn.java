/*
 * Paints a checkbox in each row of a custom-drawn table column and flips it when the user
 * left-clicks inside the box. Subclasses decide the state through isChecked, setChecked and
 * isCheckable, and this class does all the drawing. onAdded must run first, because it hooks
 * CheckBoxClickListener onto the table control. Each paint (onActivate) records the row index and
 * font height in currentRow and cellHeight, and the listener reads those to find the clicked row
 * and the box area. The 5-pixel border appears in onSelect, onActivate and the listener, and all
 * three must agree.
 */
package nortania;

import com.miratra.sync.gui.ListHandler;
import com.miratra.sync.gui.RowComparator;
import com.miratra.sync.gui.SwtUi;
import com.miratra.sync.gui.TriState;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractCheckBoxColumn implements ListHandler {

  /**
   * Holds one listener instance, so that onRemoved can unregister exactly the object that onAdded
   * registered.
   */
  @NotNull
  private final Listener listener = new CheckBoxClickListener(this);

  /**
   * The table this column is attached to, or null when detached. CheckBoxClickListener
   * dereferences it directly.
   */
  TableController view;

  /**
   * Row index and font height from the most recent paint. cellHeight stays 0 until the first
   * paint, which makes the listener's hit box zero-sized.
   */
  int currentRow;
  int cellHeight;

  /**
   * Box side is 80% of the font height, truncated. For example, a font height of 15 gives 12.
   */
  public static int getBoxSize(@NotNull GC gc) {
    FontMetrics fontMetrics = gc.getFontMetrics();

    int height = fontMetrics.getHeight();
    return (int)(0.8f * height);
  }

  /**
   * The width argument is the cell height used for vertical centring, since onActivate passes
   * event.height. An unknown state draws nothing, a neutral state draws the box plus a square
   * fill, a true state draws the box plus a tick, and any other state draws the empty box.
   */
  public static void drawCheckBox(@NotNull GC gc, int left, int top, int width, @NotNull TriState state, boolean enabled) {
    if (state.isUnknown()) {
      return;
    }

    drawBox(gc, left, top, width);

    if (state.isNeutral()) {
      drawNeutral(gc, left, top, width, enabled);
      return;
    }

    if (state.isTrue()) {
      drawTrue(gc, left, top, width, enabled);
      return;
    }
  }

  /**
   * The GC colours are saved up front and restored at the end, so callers see no colour change.
   * Only colours created here are disposed.
   */
  private static void drawBox(@NotNull GC gc, int left, int top, int width) {
    Color oldBackground = gc.getBackground();
    Color oldForeground = gc.getForeground();

    Device display = gc.getDevice();

    Color boxBackground;
    Color boxForeground;
    boolean border;

    // On macOS the fill is the current background moved 15% toward the foreground. No border is
    // drawn and the foreground is left untouched.
    if (Platform.isMacOs()) {

      Color control = gc.getBackground();
      Color fadeColor = gc.getForeground();
      RGB newColor = SwtUi.blend(control, fadeColor, 0.15);

      boxBackground = new Color(display, newColor);
      boxForeground = null;
      border = false;

      gc.setBackground(boxBackground);

    } else if (Platform.isLinux()) {

      Color frame = display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
      Color control = display.getSystemColor(SWT.COLOR_WIDGET_BORDER);

      // The system color is only borrowed and must not be disposed.
      boxBackground = null;
      gc.setBackground(frame);

      RGB newColor = SwtUi.blend(frame, control, 0.3);
      boxForeground = new Color(display, newColor);
      gc.setForeground(boxForeground);

      border = true;

    } else {

      // On other platforms the fill and border colours are list background blended toward the
      // shadow colour, by 20% and 35% respectively.
      Color buttonBackground = display.getSystemColor(SWT.COLOR_LIST_BACKGROUND);
      Color buttonForeground = display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);

      RGB newBackground = SwtUi.blend(buttonBackground, buttonForeground, 0.2);
      boxBackground = new Color(display, newBackground);
      gc.setBackground(boxBackground);

      RGB newForeground = SwtUi.blend(buttonBackground, buttonForeground, 0.35);
      boxForeground = new Color(display, newForeground);
      gc.setForeground(boxForeground);

      border = true;
    }

    int fontHeight = gc.getFontMetrics().getHeight();
    int size = (int)((fontHeight) * (0.8f));
    // Centres the box vertically in the cell. For example, with a cell of 20 and a box of 12, top
    // moves down by 4. The max keeps the box from rising above the cell when the cell is smaller
    // than the box.
    top = top + Math.max(0, (width - size) / 2);
    gc.fillRoundRectangle(left, top, size, size, 4, 4);
    if (border) {
      // Drawn at size - 1 so that the outline lands on the last pixel row and column of the filled
      // area, not one past it.
      gc.drawRoundRectangle(left, top, size - 1, size - 1, 4, 4);
    }

    // The Linux fill and the macOS border are null here, so they are skipped. System colours must
    // not be disposed.
    if (boxBackground != null) {
      boxBackground.dispose();
    }
    if (boxForeground != null) {
      boxForeground.dispose();
    }

    gc.setBackground(oldBackground);
    gc.setForeground(oldForeground);
  }

  private static void drawNeutral(@NotNull GC gc, int left, int top, int width, boolean enabled) {
    Color oldBackground = gc.getBackground();

    // Picks one of two system colours depending on whether the box is enabled.
    Color neutralFill = gc.getDevice().getSystemColor(enabled ? 24 : 16);
    gc.setBackground(neutralFill);

    int fontHeight = gc.getFontMetrics().getHeight();
    int size = (int)((fontHeight) * (0.8f));
    // outerFill is a quarter of the font height, and innerFill is what remains of the box after
    // that margin on both sides. For example, font height 16 gives a box of 12, outerFill 4 and
    // innerFill 4.
    int outerFill = (int)(0.5f * (fontHeight) / 2f);
    int innerFill = size - 2 * outerFill;
    top = top + Math.max(0, (width - innerFill) / 2);

    gc.fillRectangle(left + outerFill, top, innerFill, innerFill);

    gc.setBackground(oldBackground);
  }

  private static void drawTrue(@NotNull GC gc, int left, int top, int width, boolean enabled) {
    Color oldForeground = gc.getForeground();

    Color checkColor = gc.getDevice().getSystemColor(enabled ? 24 : 16);
    gc.setForeground(checkColor);

    // Widens the stroke and sets cap and join styles for the tick. These GC settings are not
    // restored afterwards.
    gc.setLineWidth(2);
    gc.setLineCap(2);
    gc.setLineJoin(1);

    int fontHeight = gc.getFontMetrics().getHeight();
    // The tick spans 60% of the font height and is inset by 10% of it, which is half the space the
    // 0.8 box leaves.
    int size = (int)((fontHeight) * (0.6f));
    int outerSidesIn = (int)((fontHeight) * (1 - 0.8f) / 2f);
    int x = left + Math.max(0, outerSidesIn);
    top = top + Math.max(0, (width - size) / 2);

    // Draws three points forming a tick. For example, font height 20 gives size 12 and x = left +
    // 2, with points (x+2, top+7), (x+5, top+10) and (x+11, top+2).
    gc.drawPolyline(new int[] {x + 2, top + (int)(size * 0.6), x + (int)(size * 0.45), top + size - 2, x + size - 1, top + (int)(size * 0.2)});

    gc.setForeground(oldForeground);
  }

  @NotNull
  @Override
  public final String formatValue(@NotNull Object value) {
    // The text form is "true" or "false".
    String result = String.valueOf(isChecked(value));

    return result;
  }

  @Override
  public final void onAdded(@NotNull TableController view) {
    // A column may belong to only one table at a time.
    GuiUtils.assertTrue(this.view == null);
    this.view = view;
    view.getControl().addListener(SWT.MouseDown, listener);
  }

  @Override
  public final void onRemoved(@NotNull TableController x) {
    // Detaching must name the same table that onAdded received.
    GuiUtils.assertTrue(view == x);
    x.getControl().removeListener(SWT.MouseDown, listener);
    view = null;
  }

  /**
   * Intentionally leaves the item untouched, because the checkbox is painted in onActivate rather
   * than through item text.
   */
  @Override
  public final void fillItem(@NotNull TableItem item, int columnIndex, @NotNull Object value) {
  }

  @Override
  public final void onMouseDown(@NotNull Event event) {
    // Clears the foreground bit from the event detail, so the control's own foreground drawing is
    // suppressed for this cell.
    event.detail &= ~SWT.FOREGROUND;
  }

  @Override
  public final void onSelect(@NotNull Event event, @NotNull Object value) {
    int border = 5;
    // The column is the box plus 5 pixels on each side. For example, a box of 12 gives a width of
    // 22.
    event.width = border + getBoxSize(event.gc) + border;
  }

  @Override
  public final void onActivate(@NotNull Event event, @NotNull Object value) {
    currentRow = event.index;

    GC gc = event.gc;
    Color oldBackground = gc.getBackground();
    Color oldForeground = gc.getForeground();
    // Antialiasing smooths the rounded box and the tick.
    gc.setAntialias(SWT.ON);

    TriState state = TriState.of(isChecked(value));
    int border = 5;
    drawCheckBox(gc, event.x + border, event.y, event.height, state, isCheckable(value));

    gc.setBackground(oldBackground);
    gc.setForeground(oldForeground);

    // Stores the font height for the listener, which recomputes the box size as 80% of this value.
    cellHeight = event.gc.getFontMetrics().getHeight();
  }

  @Override
  public final String getTitle() {
    return "";
  }

  @Override
  public final boolean isMirrored() {
    return false;
  }

  @Override
  public final boolean isEditable() {
    return false;
  }

  @Override
  public final RowComparator getRowComparator() {
    // Returns null, meaning the column offers no sort order.
    return null;
  }

  /**
   * Default lets every row toggle. Returning false draws the box in its disabled colour and makes
   * the listener ignore clicks.
   */
  protected boolean isCheckable(Object value) {
    return true;
  }

  protected abstract boolean isChecked(Object element);

  protected abstract void setChecked(Object value, boolean checked);
}
