package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.ItemPainter;
import com.miratra.sync.gui.RenderSource;
import com.miratra.sync.gui.RowComparator;
import com.miratra.sync.gui.SettingsCallback;
import com.miratra.sync.gui.Sprite;
import com.miratra.sync.gui.StyledTextBuilder;
import com.miratra.sync.gui.TextTruncator;

/**
 * A table column that paints the styled text a subclass fills in for each row, shortened by the
 * attached truncator when the cell is too narrow.
 */
public abstract class AbstractNamedColumn extends AbstractBaseRenderer implements RenderSource {
  /**
   * Also the tooltip and plain text of the row, and the column's toString.
   */
  @NotNull
  private final String title;
  @NotNull
  private final ItemPainter painter = new ItemPainter(this);
  @Nullable
  private TableController owner;

  protected AbstractNamedColumn(@NotNull final String title) {
    this.title = title;
  }

  /**
   * Writes the text of the row into the callback.
   */
  protected abstract void fillValue(@NotNull Object value, @NotNull SettingsCallback callback);

  protected final void attachHandler(@NotNull final TextTruncator truncator) {
    this.painter.setTruncator(truncator);
  }

  @Override
  public final void fillText(final Object node, final boolean selected, final SettingsCallback callback) {
    // The selection state is not passed on; selected and unselected rows get the same text.
    fillValue(node, callback);
  }

  @Override
  public final boolean isMirrored() {
    return false;
  }

  /**
   * Named columns show no icon.
   */
  @Override
  @Nullable
  public final Sprite getStyle(final Object node) {
    return null;
  }

  @Override
  public final void onAdded(@NotNull final TableController controller) {
    // A column belongs to one controller at a time; adding it to a second one without removing it
    // first fails here.
    GuiUtils.assertTrue(this.owner == null);
    this.owner = controller;
  }

  @Override
  public final void onRemoved(@NotNull final TableController controller) {
    GuiUtils.assertTrue(this.owner == controller);
    this.owner = null;
    // Clears what the painter kept for the old table, so a later controller starts fresh.
    this.painter.reset();
  }

  @Override
  public final String getTitle() {
    return this.title;
  }

  @Override
  public final boolean isEditable() {
    return true;
  }

  @Override
  public final RowComparator getRowComparator() {
    // The column is its own comparator, so sorting uses the subclass's compare.
    return this;
  }

  @Override
  @NotNull
  public final String formatValue(@NotNull final Object value) {
    final StyledTextBuilder builder = new StyledTextBuilder();
    // The same fillValue that feeds the painter fills the builder, so the plain text always
    // matches the painted text.
    fillValue(value, builder);
    return builder.getText();
  }

  /**
   * The item keeps the plain text, e.g. for tooltips; the cell itself is painted by this column.
   */
  @Override
  public final void fillItem(@NotNull final TableItem item, final int columnIndex, @NotNull final Object value) {
    item.setText(columnIndex, formatValue(value));
  }

  /**
   * Erasing: the platform must not draw the text, this column paints it.
   */
  @Override
  public final void onMouseDown(@NotNull final Event event) {
    event.detail &= ~SWT.FOREGROUND;
  }

  /**
   * Measuring.
   */
  @Override
  public final void onSelect(@NotNull final Event event, @NotNull final Object value) {
    this.painter.layoutItem(event, value);
  }

  /**
   * Painting.
   */
  @Override
  public final void onActivate(@NotNull final Event event, @NotNull final Object value) {
    // The cell is laid out again before painting, so the painter works from the current bounds and
    // truncation.
    this.painter.layoutItem(event, value);
    this.painter.paintItem(event, value);
  }

  @Override
  public String toString() {
    return this.title;
  }
}
