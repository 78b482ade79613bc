/*
 * Holds what a drag carries: the items, an optional drag image and that image's offset. forItems
 * is the public factory and always gives no image and zero offsets. The constructor copies the
 * list, so later changes to the caller's list do not reach the payload.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Image;

public final class DragPayload {
  private final Image image;
  private final List<?> items;
  private final int offsetX;
  private final int offsetY;

  static {
    new DragPayload(Collections.emptyList(), null, 0, 0);
  }

  public static DragPayload forItems(final List<?> items) {
    if (items == null) throw new IllegalArgumentException("items");
    return new DragPayload(items, null, 0, 0);
  }

  private DragPayload(final List<?> items, Image image, int offsetX, int offsetY) {
    if (items == null) throw new IllegalArgumentException("items");
    this.image = image;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.items = new ArrayList<>(items);
  }

  public final Image getImage() { return image; }
  /**
   * Returns the internal copy itself, not a new list.
   */
  public final List<?> getItems() { return items; }
  public final int getOffsetX() { return offsetX; }
  public final int getOffsetY() { return offsetY; }
}
