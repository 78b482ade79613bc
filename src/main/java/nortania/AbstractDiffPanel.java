package nortania;

import java.util.List;

import com.miratra.sync.gui.ControlMetrics;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text view of one side of a diff; adds navigation between diff blocks and selection of a block's
 * lines.
 */
public abstract class AbstractDiffPanel extends TreeModel
  implements DiffNavigator {

  private final DiffPositionIndex model;

  protected AbstractDiffPanel(@NotNull Composite parent,
                              @NotNull TextColorProvider textColorProvider,
                              @NotNull EditorSettings settings,
                              @NotNull DiffPositionIndex model,
                              @NotNull ColorScheme colors,
                              @NotNull SyntaxColors syntaxColors) {

    super(parent, textColorProvider, settings, colors, syntaxColors);
    this.model = model;

    // The index is told about this panel before the click listener can fire, so block positions
    // resolve against it.
    model.setModel(this);
    getSeparator().addHoverListener(new DiffPanelCallback(this));
  }

  @Override
  public final boolean hasNext() {

    DiffBlock2 nextDiff = getNextDiff();

    if (nextDiff == null) {
      return false;
    }

    // When the next block is empty, there is a next diff only if the caret is not on the last
    // line.
    if (model.isEmptyBlock(nextDiff)) {
      return getCurrentLine() != size() - 1;
    }

    return true;
  }

  @Override
  public final boolean hasPrevious() {
    return (getPreviousDiff() != null);
  }

  @Override
  public final void selectNext() {
    DiffBlock2 nextDiff = getNextDiff();
    selectDiff(nextDiff);
    refreshRoot();
  }

  @Override
  public final void selectPrevious() {
    DiffBlock2 prevDiff = getPreviousDiff();
    selectDiff(prevDiff);
    refreshRoot();
  }

  @NotNull
  public final DiffPositionIndex getModel() {
    return model;
  }

  /**
   * True while the pane's whole text is being replaced; its lines are then out of step with any
   * comparison result, which must not be applied.
   */
  public final boolean isDirty() {
    return !trackingLineChanges;
  }

  /**
   * The size the surrounding grid gives the pane at least, used instead of the size of its whole
   * text, so the text scrolls inside the space the window has.
   */
  public final void setMinimumSize(@NotNull Point size) {
    ControlMetrics.setPreferredSize(getRoot(), size);
  }

  /**
   * Walks forward through next() and returns the first block whose marker lacks hasNext, or null.
   */
  @Nullable
  public static DiffBlock2 nextNonBlank(@NotNull DiffBlock2 block) {

    DiffBlock2 nextBlank = block.next();

    // Skip blank lines, which have 'hasNext' marker
    while (nextBlank != null &&
           nextBlank.getKind().hasNext()) {

      nextBlank = nextBlank.next();
    }

    return nextBlank;
  }

  @Nullable
  public final DiffBlock2 getCurrentDiff() {

    int currentLine = getCurrentLine();
    DiffBlock2 diffAtCurrentLine = findDiffAt(currentLine);

    return diffAtCurrentLine;
  }

  @Nullable
  public final DiffBlock2 findDiffAt(int itemIndex) {

    // Is needed for lines pointing to 'hasNext' blank lines
    ItemGroup diffLine = (ItemGroup) get(itemIndex);

    if (diffLine == null) {
      return null;
    }

    DiffBlock2 firstDiff = (DiffBlock2) diffLine.getValue();

    ToggleState marker = firstDiff.getKind();

    if (!marker.hasNext()) {
      return firstDiff;
    }

    // A line equal to the one above belongs to the preceding block, a line equal to the one below
    // to the following block.
    if (diffLine.sameAsPrevious(this, itemIndex)) {

      DiffBlock2 prevBlock = model.getPrevious(firstDiff);

      if (prevBlock != null) {
        return prevBlock;
      }
    }

    if (diffLine.sameAsNext(this, itemIndex)) {

      DiffBlock2 nextBlock = model.getNext(firstDiff);

      if (nextBlock != null) {
        return nextBlock;
      }
    }

    // A blank block with no matching neighbour yields no diff.
    return null;
  }

  public final void selectDiff(@Nullable DiffBlock2 diffNode) {

    if (diffNode == null) {
      return;
    }

    // A block with no start line in the index is not shown, so nothing is selected.
    Integer firstLine = model.getStart(diffNode);

    if (firstLine == null) {
      return;
    }

    int fl = firstLine;
    int lastLine = model.getEnd(diffNode);
    int lineCount = size();

    List<LineRange> itemPrefixes = null;
    int firstOffset;

    // A start line past the end of the text maps to the end offset, so blocks at the end of the
    // document can still be selected.
    if (fl < lineCount) {
      firstOffset = getLineStartOffset(fl);
      itemPrefixes = model.getItems(fl);
    }
    else {
      firstOffset = getTextWidget().getCharCount();
    }

    // When the first line has item ranges, only a caret is placed at the first item instead of
    // selecting the whole block.
    if (itemPrefixes != null && !itemPrefixes.isEmpty()) {

      LineRange firstItemRange = itemPrefixes.get(0);
      int firstItemOffset = firstOffset + firstItemRange.getStart();

      setSelection(firstItemOffset, firstItemOffset);
      revealRange(firstItemOffset, firstItemOffset);

      return;
    }

    // The end line is exclusive: the selection stops at the start of that line, or at the document
    // end.
    int lastOffset = (lastLine < lineCount ? getLineStartOffset(lastLine) : getTextWidget().getCharCount());

    // The caret goes to the block start, so the next step back starts before this block.
    getTextWidget().setSelection(lastOffset, firstOffset);
    revealRange(firstOffset, firstOffset);
  }

  /**
   * @return diff node at the vertical center of the client area; if the line just above the center
   * belongs to a different diff, the diff preceding the one at the center is returned
   */
  @Nullable
  public final DiffBlock2 findDiffAtCenter() {

    Rectangle clientRect = getClientArea();
    int clientCenterY = (clientRect.height / 2);

    Integer firstLine = findLine(clientCenterY, true);

    if (firstLine == null) {
      return null;
    }

    ItemGroup diffLine = (ItemGroup) get(firstLine);

    if (diffLine == null) {
      return null;
    }

    DiffBlock2 firstBlock = (DiffBlock2) diffLine.getValue();

    // With a center of 0 there is no line above the center to compare.
    if (clientCenterY == 0) {
      return firstBlock;
    }

    DiffBlock2 secondBlock = model.getPrevious(firstBlock);

    if (secondBlock == null) {
      return firstBlock;
    }

    Integer secondLine = findLine(clientCenterY - 1, true);

    if (secondLine == null) {
      return firstBlock;
    }

    if (secondLine.intValue() == firstLine.intValue()) {
      return firstBlock;  // Both lines inside first block
    }

    // Knowing that secondLine != firstLine, containing block is same if lineAt(secondLine) returns same block
    ItemGroup secondLineNode = (ItemGroup) get(secondLine);
    DiffBlock2 referencedBlock = (DiffBlock2) secondLineNode.getValue();

    if (referencedBlock == firstBlock) {
      return firstBlock;  // Both lines inside first block
    }

    return secondBlock;
  }

  @Nullable
  public final DiffBlock2 getNextDiff() {

    int currentLine = getCurrentLine();
    ItemGroup diffLine = (ItemGroup) get(currentLine);

    if (diffLine == null) {
      return null;
    }

    DiffBlock2 currentBlock = (DiffBlock2) diffLine.getValue();

    return nextNonBlank(currentBlock);
  }

  @Nullable
  public final DiffBlock2 getPreviousDiff() {

    int currentLine = getCurrentLine();
    ItemGroup diffLine = (ItemGroup) get(currentLine);

    if (diffLine == null) {
      return null;
    }

    DiffBlock2 currentBlock = (DiffBlock2) diffLine.getValue();
    DiffBlock2 prevDiffNode = currentBlock.previous();

    // When the previous block is empty and the line above belongs to another block, the caret is
    // already past it, so one more step is taken.
    if (model.isEmptyBlock(prevDiffNode)) {

      // On the first line there is no line above to compare, so no previous diff is reported.
      if (currentLine == 0) {
        return null;
      }

      ItemGroup prevLine = (ItemGroup) get(currentLine - 1);

      if (prevLine.getValue() != currentBlock) {
        prevDiffNode = prevDiffNode.previous();
      }
    }

    // Skip blank blocks, which have 'hasNext' marker
    while (prevDiffNode != null &&
           prevDiffNode.getKind().hasNext()) {

      prevDiffNode = prevDiffNode.previous();
    }

    return prevDiffNode;
  }
}
