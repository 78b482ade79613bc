/*
 * labelOf is shared by the tooltip text from populateView and by the item text from FolderView, so
 * both show the same name. createView gives each object its own FolderView. That view passes
 * itself to an ItemPainter as the RenderSource. Each SWT item event first stores the event's
 * positions in the view. The painter then reads back those positions, the text and the icon
 * through the RenderSource methods.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ItemPainter;
import com.miratra.sync.gui.RenderSource;
import com.miratra.sync.gui.SettingsCallback;
import com.miratra.sync.gui.Sprite;
import com.miratra.sync.gui.TrackedEventHandler;

/**
 * Draws the folders of the directory compare tree: the folder name, or for the root the left
 * directory, and as tooltip the relative path with both directories.
 */
final class PairLabelProvider implements ViewFactory2 {

  @Override
  public final TrackedEventHandler createView(final Object object, final NodeSelectionAction action) {
    return new FolderView(object);
  }

  @Override
  public final void populateView(final Object object, final NodeSelectionAction action, final SettingsCallback callback) {
    // The object must be a DiffNode, or the cast fails.
    final DiffNode node = (DiffNode) object;
    callback.setTitle(labelOf(node));
    callback.setPair("Left", node.getLeftFile().getPath());
    callback.setPair("Right", node.getRightFile().getPath());
  }

  /**
   * A null or empty name falls back to the left file's path. For example, a root whose name is ""
   * is shown as its left directory's path.
   */
  @NotNull
  static String labelOf(@NotNull final DiffNode node) {
    final String name = node.getName();
    return name == null || name.length() == 0 ? node.getLeftFile().getPath() : name;
  }

  /**
   * The view of one tree item: measures, erases and paints it.
   */
  private static final class FolderView implements TrackedEventHandler, RenderSource {
    private final Object value;
    /**
     * The painter is given this view, so it calls back into getStart, getEnd, fillText and
     * getStyle.
     */
    private final ItemPainter painter;
    private int start;
    private int end;

    FolderView(final Object value) {
      this.value = value;
      this.painter = new ItemPainter(this);
    }

    @Override
    public void dispatch(final int beginPosition, final int endPosition, final int type, final Event event) {
      // The positions are stored before painting, so getStart and getEnd report the span of the
      // event being handled.
      this.start = beginPosition;
      this.end = endPosition;
      switch (type) {
        case SWT.MeasureItem:
          this.painter.layoutItem(event, this.value);
          break;
        case SWT.EraseItem:
          // Clearing the FOREGROUND bit keeps SWT from drawing the item's own text, which
          // PaintItem draws instead.
          event.detail &= ~SWT.FOREGROUND;
          break;
        case SWT.PaintItem:
          // PaintItem lays out the item again before painting rather than relying on an earlier
          // MeasureItem.
          this.painter.layoutItem(event, this.value);
          this.painter.paintItem(event, this.value);
          break;
        default:
          break;
      }
    }

    @Override
    public int getStart() {
      return this.start;
    }

    @Override
    public int getEnd() {
      return this.end;
    }

    @Override
    public void fillText(final Object node, final boolean selected, final SettingsCallback callback) {
      // The selected flag is not used, so selected and unselected items get the same text.
      callback.setTitle(labelOf((DiffNode) node));
    }

    @Override
    public boolean isMirrored() {
      return false;
    }

    /**
     * Folders show no icon.
     */
    @Override
    public Sprite getStyle(final Object node) {
      return null;
    }
  }
}
