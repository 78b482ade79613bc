/*
 * Colours the rows, line edges and inner-line ranges of one pane of the three-way view, using the
 * DiffKind of the element each MergeBlockItem is linked to. getBackground fills whole rows.
 * getForeground and getBorderColor pick edge colours from the element's neighbours in the
 * DiffPositionIndex. getRanges gives per-range highlights for changed lines that carry child
 * ranges. The middle flag is fixed at construction and mirrors the colour choice throughout, so
 * the same class serves side and merge panes.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Color;

/**
 * Picks the colours of the rows of a merge pane from the kind of the element each line belongs
 * to; the three-way counterpart of DiffColorProvider. The merge pane (middle) swaps the inserted
 * and deleted colours, as it shows the changes from the other direction.
 */
final class MergeColorProvider implements TextColorProvider {
  /**
   * True for the merge pane; each branch below then picks the opposite added/removed colour.
   */
  private final boolean middle;
  /**
   * Supplies the previous and next element of a difference, which decides the edge colour of its
   * first and last lines.
   */
  private final DiffPositionIndex comparator;
  private final DiffColorScheme palette;

  MergeColorProvider(final boolean middle, final DiffPositionIndex comparator, final DiffColorScheme palette) {
    // Both collaborators are required, so a null fails at construction rather than at the first
    // paint.
    if (comparator == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (palette == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.middle = middle;
    this.comparator = comparator;
    this.palette = palette;
  }

  /**
   * A new line takes the element of the nearest line, searching backwards first.
   */
  @Override
  public final Object getValue(final int itemIndex, final ItemList2 list) {
    // Searches from itemIndex itself downwards, then from itemIndex + 1 upwards, and copies the
    // value of the first non-null item. For example, with items [A, null, null] and itemIndex 2,
    // the new item takes A's element. The copy holds that element as both value and link, so a
    // line added next to a detached line is still linked.
    for (int index = itemIndex; index >= 0; --index) {
      final MergeBlockItem item = (MergeBlockItem) list.get(index);
      if (item != null) {
        return new MergeBlockItem((DiffElement) item.getValue());
      }
    }
    for (int index = itemIndex + 1; index < list.size(); ++index) {
      final MergeBlockItem item = (MergeBlockItem) list.get(index);
      if (item != null) {
        return new MergeBlockItem((DiffElement) item.getValue());
      }
    }
    // Reached only when every item of the list is null, including when the list is empty.
    throw new WrappedRuntimeException();
  }

  @Override
  public final Color getBackground(final int itemIndex, final ItemList2 list, final boolean selected, final boolean hasFocus, final boolean preserveColor) {
    final MergeBlockItem item = (MergeBlockItem) list.get(itemIndex);
    if (item == null) {
      return null;
    }
    // The current-line colour wins over every kind, but only when the row has focus, the caller
    // asks to preserve colour and the palette defines one.
    if (hasFocus && preserveColor && palette.getCurrentLineColor() != null) {
      return palette.getCurrentLineColor();
    }
    final DiffKind kind = getKind(item);
    // Lines outside any difference and equal lines use the plain background, the editable one when
    // selected.
    if (kind == null || kind == DiffKind.EQUAL) {
      return selected ? palette.getEditableBackgroundColor() : palette.getReadOnlyBackgroundColor();
    } else if (kind.isAdded()) {
      return middle ? palette.getRemovedColor() : palette.getAddedColor();
    } else if (kind == DiffKind.REMOVED) {
      return middle ? palette.getAddedColor() : palette.getRemovedColor();
    } else if (kind.isChanged()) {
      // With inner-line ranges the normal background is kept and getRanges paints the ranges.
      if (item.getChildren() == null) {
        return palette.getModifiedColor();
      }
      return selected ? palette.getEditableBackgroundColor() : palette.getReadOnlyBackgroundColor();
    } else if (kind.isConflicted()) {
      return palette.getChangedColor();
    }
    // Any other kind is unexpected and fails with the kind in the message.
    throw new WrappedRuntimeException(DebugUtils.toDebugString(kind));
  }

  /**
   * The line above the first line of a difference.
   */
  @Override
  public final Color getForeground(final int itemIndex, final ItemList2 list, final boolean selected) {
    final MergeBlockItem item = (MergeBlockItem) list.get(itemIndex);
    // Only a linked item for which sameAsPrevious holds gets an edge colour; detached lines get
    // none.
    if (item == null || item.getElement() == null || !item.sameAsPrevious(list, itemIndex)) {
      return null;
    }
    final DiffElement element = item.getElement();
    // When the element has a predecessor in the index, the dark removed colour is used (dark added
    // in the merge pane) whatever the kind; otherwise pickColor decides by kind.
    if (comparator.getPrevious(element) != null) {
      return middle ? palette.getAddedDarkColor() : palette.getRemovedDarkColor();
    }
    return pickColor(element);
  }

  /**
   * The line below the last line of a difference.
   */
  @Override
  public final Color getBorderColor(final int itemIndex, final ItemList2 list, final boolean selected) {
    final MergeBlockItem item = (MergeBlockItem) list.get(itemIndex);
    if (item == null || item.getElement() == null || !item.sameAsNext(list, itemIndex)) {
      return null;
    }
    final DiffElement element = item.getElement();
    // Mirrors getForeground, using sameAsNext and the element's successor instead.
    if (comparator.getNext(element) != null) {
      return middle ? palette.getAddedDarkColor() : palette.getRemovedDarkColor();
    }
    return pickColor(element);
  }

  private Color pickColor(final DiffElement element) {
    // Equal and any other kinds yield null, meaning no edge colour.
    final DiffKind kind = (DiffKind) element.getKind();
    if (kind.isAdded()) {
      return middle ? palette.getRemovedDarkColor() : palette.getAddedDarkColor();
    } else if (kind == DiffKind.REMOVED) {
      return middle ? palette.getAddedDarkColor() : palette.getRemovedDarkColor();
    } else if (kind.isChanged()) {
      return palette.getModifiedDarkColor();
    } else if (kind.isConflicted()) {
      return palette.getConflictColor();
    }
    return null;
  }

  /**
   * Null for a line that belongs to no difference.
   */
  private static DiffKind getKind(final MergeBlockItem item) {
    final DiffElement element = item.getElement();
    return element != null ? (DiffKind) element.getKind() : null;
  }

  @Override
  public final Color getAddedColor() {
    // These colours come from palette entries under other names; requireColor turns a missing
    // entry into an IllegalStateException.
    return requireColor(palette.getWhitespaceColor());
  }

  @Override
  public final Color getRemovedColor() {
    return requireColor(palette.getTrailingWhitespaceColor());
  }

  @Override
  public final Color getChangedColor() {
    return requireColor(palette.getGutterBackgroundColor());
  }

  @Override
  public final Color getConflictColor() {
    return requireColor(palette.getGutterColor());
  }

  @Override
  public final Color getSelectionColor(final boolean hasFocus) {
    return requireColor(hasFocus ? palette.getEditableBackgroundColor() : palette.getReadOnlyBackgroundColor());
  }

  private static Color requireColor(final Color color) {
    if (color == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return color;
  }

  /**
   * The inner-line differences of a changed line; an empty range marks an insertion point.
   */
  @Override
  public final List getRanges(final int rowIndex, final ItemList2 list) {
    final MergeBlockItem item = (MergeBlockItem) list.get(rowIndex);
    final List children = item != null ? item.getChildren() : null;
    if (children == null) {
      return Collections.emptyList();
    }
    final List result = new ArrayList(children.size());
    // Three colours are fixed per pane before the loop; each range then picks from them by its own
    // width and by the width of the range after it.
    final Color contextFill = middle ? palette.getAddedDarkColor() : palette.getRemovedDarkColor();
    final Color caseFill = middle ? palette.getAddedColor() : palette.getRemovedColor();
    final Color caseBorder = middle ? palette.getRemovedColor() : palette.getAddedColor();
    for (int i = 0; i < children.size(); ++i) {
      final LineRange current = (LineRange) children.get(i);
      final Color fill;
      final Color border;
      // An empty range marks an insertion point: it gets the dark fill and the pane's light colour
      // as border (removed on a side pane, added in the merge pane).
      if (current.getStart() == current.getEnd()) {
        fill = contextFill;
        border = caseFill;
      } else {
        final LineRange next = current.getNext();
        // A non-empty range directly followed by an insertion point gets the light added colour on
        // a side pane and the light removed colour in the merge pane. For example, ranges 2..5
        // then 7..7 give that colour to the first range and the dark fill to the second.
        if (next != null && next.getStart() == next.getEnd()) {
          fill = caseBorder;
          border = caseBorder;
        } else {
          // All other ranges use the modified colour for both fill and border.
          fill = palette.getModifiedColor();
          border = palette.getModifiedColor();
        }
      }
      result.add(new LineHighlight(current.getStart(), current.getEnd(), fill, border));
    }
    return result;
  }
}
