/*
 * Builds the connector shapes that DiffCanvas draws between a left and a right diff panel.
 * refreshConnectors pairs the blocks near both panels' visible lines through the subclass's
 * counterpart lookups and turns each pair's line range into canvas pixel rows. It decides from
 * editability, granularity and the blocks' markers which buttons each side shows, then hands the
 * DiffBlock list to the canvas. The subclass supplies both colours from the right block's
 * ToggleState.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public abstract class DiffConnectorPainter {

  private final String label;

  // ### Abstract: ###

  protected abstract Color getLeftColor(ToggleState state);

  protected abstract Color getRightColor(ToggleState state);

  protected abstract AbstractDiffPanel getLeftPanel();

  protected abstract AbstractDiffPanel getRightPanel();

  protected abstract DiffCanvas getCanvas();

  protected abstract DiffBlock2 getLeftCounterpart(DiffBlock2 rightPanelBlock);

  protected abstract DiffBlock2 getRightCounterpart(DiffBlock2 leftPanelBlock);

  // ### Constructor. ###

  protected DiffConnectorPainter(@NotNull String label) {
    this.label = label;
  }

  // ### Operations. ###

  public final void refreshConnectors() {

    DiffCanvas canvas = getCanvas();

    // Nothing is computed while the canvas is missing, disposed or hidden.
    if (canvas == null || canvas.isDisposed() || !canvas.isVisible()) {
      return;
    }

    AbstractDiffPanel leftPanel = getLeftPanel();
    AbstractDiffPanel rightPanel = getRightPanel();

    DiffPositionIndex leftModel = leftPanel.getModel();
    DiffPositionIndex rightModel = rightPanel.getModel();

    boolean leftEditable = leftPanel.isEditable();
    boolean rightEditable = rightPanel.isEditable();

    boolean leftGranularity = (leftPanel.getGranularity() != DiffGranularity.NONE);
    boolean rightGranularity = (rightPanel.getGranularity() != DiffGranularity.NONE);

    // #: Create 1-to-1 mapping between blocks

    Collection<DiffBlock2> leftDiffs = collectLinkedDiffs(getLeftPanel());

    Map<DiffBlock2, DiffBlock2> mapping = new HashMap<DiffBlock2, DiffBlock2>();

    // Pairs are keyed by the left block, and blocks whose marker hasNext are left out on either
    // side. The right-side pass may replace a left block's partner. HashMap order is not fixed, so
    // neither is the order of units.
    for (DiffBlock2 leftBlock : leftDiffs) {

      if (leftBlock.getKind().hasNext()) {
        continue;
      }

      DiffBlock2 rightBlock = getRightCounterpart(leftBlock);

      if (rightBlock.getKind().hasNext()) {
        continue;
      }

      mapping.put(leftBlock, rightBlock);
    }

    for (DiffBlock2 rightBlock : collectLinkedDiffs(getRightPanel())) {

      if (rightBlock.getKind().hasNext()) {
        continue;
      }

      DiffBlock2 leftBlock = getLeftCounterpart(rightBlock);

      if (leftBlock.getKind().hasNext()) {
        continue;
      }

      mapping.put(leftBlock, rightBlock);
    }

    int blockCount = mapping.size();
    List<DiffBlock> units = new ArrayList<DiffBlock>(blockCount);

    for (Map.Entry<DiffBlock2, DiffBlock2> e : mapping.entrySet()) {

      // #: Get line mapping

      DiffBlock2 leftBlock = e.getKey();

      Integer leftTop = leftModel.getStart(leftBlock);
      Integer leftBottom = leftModel.getEnd(leftBlock);

      // Blocks that the index has no line position for get no connector.
      if (leftTop == null) {
        continue;
      }

      if (leftBottom == null) {
        continue;
      }

      DiffBlock2 rightBlock = e.getValue();

      Integer rightTop = rightModel.getStart(rightBlock);
      Integer rightBottom = rightModel.getEnd(rightBlock);

      if (rightTop == null) {
        continue;
      }

      if (rightBottom == null) {
        continue;
      }

      // #: Create connector data

      leftTop = getLineY(leftPanel, leftTop);
      // The bottom is one pixel above the end line's top; for example, lines starting at y 40 and
      // y 100 give top 40 and bottom 99.
      leftBottom = getLineY(leftPanel, leftBottom) - 1;

      rightTop = getLineY(rightPanel, rightTop);
      rightBottom = getLineY(rightPanel, rightBottom) - 1;

      // A side is convergent when its marker hasPrevious or its block is empty; this decides which
      // buttons appear.
      boolean leftConvergent = (leftBlock.getKind().hasPrevious() || leftModel.isEmptyBlock(leftBlock));
      boolean rightConvergent = (rightBlock.getKind().hasPrevious() || rightModel.isEmptyBlock(rightBlock));

      // Each button needs the pane it writes into to be editable, with a granularity other than
      // NONE. For example, with both panes editable and neither side convergent, each side shows
      // only its leading arrow; if the left side is convergent instead, its arrow drops and the
      // right side gains its trailing 'x'.
      boolean leftRangeLeftEnabled = ((rightEditable & rightGranularity) & !leftConvergent);
      boolean leftRangeRightEnabled = ((leftEditable & leftGranularity) & rightConvergent);

      boolean rightRangeLeftEnabled = ((leftEditable & leftGranularity) & !rightConvergent);
      boolean rightRangeRightEnabled = ((rightEditable & rightGranularity) & leftConvergent);

      DiffRange leftRange = new DiffRange(leftRangeLeftEnabled, leftRangeRightEnabled, leftTop, leftBottom, leftBlock);
      DiffRange rightRange = new DiffRange(rightRangeLeftEnabled, rightRangeRightEnabled, rightTop, rightBottom, rightBlock);

      // Colors are taken from the right block's state

      ToggleState currentToggleState = rightBlock.getKind();

      Color leftColor = getLeftColor(currentToggleState);
      Color rightColor = getRightColor(currentToggleState);

      GuiUtils.requireNotNull(leftColor);
      GuiUtils.requireNotNull(rightColor);

      units.add(new DiffBlock(leftColor, rightColor, leftRange, rightRange));
    }

    // The canvas blocks are replaced even when the list is empty, which clears the drawing.
    canvas.setDiffs(units);
  }

  /**
   * Converts a line's pixel offset in the panel's text widget into the canvas's coordinates
   * through Display.map, so both panels' lines are measured on one scale.
   */
  private int getLineY(@NotNull TreeModel h, @NotNull Integer line) {

    int relativeCoord = h.getPixelOffset(line, true);

    DiffCanvas canvas = getCanvas();
    Display d = canvas.getDisplay();

    Point absPos = d.map(h.getTextWidget(), canvas, new Point(0, relativeCoord));

    return absPos.y;
  }

  /**
   * Gathers each visible line's block together with the blocks before and after it in the index.
   * For example, visible lines of blocks B2, B2, B3 yield B1, B2, B3, B4 when those neighbours
   * exist; the LinkedHashSet drops duplicates and keeps the order in which blocks were first seen.
   */
  private static Collection<DiffBlock2> collectLinkedDiffs(@NotNull AbstractDiffPanel h) {

    DiffPositionIndex e = h.getModel();

    Collection nodes = h.getVisibleLines();
    Set<DiffBlock2> result = new LinkedHashSet<DiffBlock2>(nodes.size());

    for (Object n : nodes) {

      ItemGroup line = (ItemGroup) n;

      DiffBlock2 block = (DiffBlock2) line.getValue();

      DiffBlock2 prev = e.getPrevious(block);
      DiffBlock2 next = e.getNext(block);

      if (prev != null) {
        result.add(prev);
      }

      result.add(block);

      if (next != null) {
        result.add(next);
      }
    }

    return result;
  }

  @Override
  public String toString() {
    // Gives, for example, "DiffConnectorPainter (main)" for the label "main".
    String simpleName = DiffConnectorPainter.class.getSimpleName();
    return (simpleName + " (" + label + ')');
  }
}
