/*
 * A text column that puts each row's text and optional image into its TableItem cell and recolours
 * highlighted rows. The column also serves as its own row comparator, sorting by text with nulls
 * handled first and a natural ordering after that. onAdded stores the table controller used for
 * highlighting, and onRemoved clears it. The paint hooks do nothing, so cells are drawn natively
 * from the values fillItem sets.
 */
package nortania;

import com.miratra.sync.gui.ListHandler;
import com.miratra.sync.gui.RowComparator;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractTextColumn implements ListHandler, RowComparator {

  @NotNull
  private final String name;

  /**
   * The attached table, or null when detached. fillItem then skips highlighting.
   */
  private TableController highlighter;

  protected AbstractTextColumn(String name) {
    this.name = name;
  }

  @NotNull
  @Override
  public final String formatValue(@NotNull Object value) {
    String text = StringUtils.nullToEmpty(getText(value));

    return text;
  }

  @Override
  public String toString() {
    return name;
  }

  @Nullable
  public abstract String getText(Object value);

  @Override
  public final String getTitle() {
    return name;
  }

  @Override
  public final boolean isEditable() {
    return true;
  }

  @Override
  public boolean isMirrored() {
    return false;
  }

  @Nullable
  protected Image getImage(Object value) {
    return null;
  }

  /**
   * Identical references, including two nulls, count as equal. Otherwise nullity decides first,
   * then natural text order, and reverse is applied only to that last result, not to the nullity
   * ordering.
   */
  public final int compare(@NotNull Object b1, @NotNull Object b2, boolean reverse) {
    // Fast path.
    String text1 = getText(b1);
    String text2 = getText(b2);
    if (text1 == text2) {
      return 0;
    }

    // Compare nullity.
    int nullityResult = CompareUtils.compareNullity(text1, text2);
    if (nullityResult != 0) {
      return nullityResult;
    }

    // Compare texts.
    int c = CompareUtils.compareNatural(text1, text2);

    // Apply direction.
    int result = CompareUtils.applyDirection(c, reverse);
    return result;
  }

  @Override
  public final void onAdded(@NotNull TableController highlighter) {
    GuiUtils.assertTrue(this.highlighter == null);

    this.highlighter = highlighter;
  }

  @Override
  public final void onRemoved(@NotNull TableController x) {
    GuiUtils.assertTrue(highlighter == x);

    highlighter = null;
  }

  @Override
  public final void fillItem(@NotNull TableItem item, int columnIndex, @NotNull Object value) {
    item.setText(columnIndex, StringUtils.nullToEmpty(getText(value)));

    item.setImage(columnIndex, getImage(value));

    // Resets any background left over on a reused item.
    item.setBackground(columnIndex, null);

    Color foreground;
    // The foreground is reset to the default when the row is not highlighted, so a colour from an
    // earlier value does not linger.
    if ((highlighter != null) && highlighter.isHighlighted(value)) {
      foreground = highlighter.getHighlightColor();
    } else {
      foreground = null;
    }
    item.setForeground(columnIndex, foreground);
  }

  @Override
  public final void onMouseDown(@NotNull Event event) {
  }

  @Override
  public final void onSelect(@NotNull Event event, @NotNull Object value) {
  }

  @Override
  public final void onActivate(@NotNull Event event, @NotNull Object value) {
  }

  @Override
  public final RowComparator getRowComparator() {
    return this;
  }
}
