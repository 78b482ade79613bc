package nortania;

import java.util.Collection;

import com.miratra.sync.gui.ControlMetrics;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Simple frame window with layouted content area.
 */
public abstract class ContentWindow extends FrameWindow {

  private Control content;
  private Point anchor;

  protected abstract Control createContent(Composite parent);
  protected abstract Control createToolbar(Shell shell);

  protected ContentWindow(@NotNull FrameManager frameManager) {
    super(frameManager);
  }

  protected void beforeLayout(Shell shell) {
  }

  /**
   * Installs the window's menu bar; runs after beforeLayout.
   */
  protected void saveLayout(Shell shell) {
  }

  @Override
  protected void createContents(@NotNull Shell shell) {
    // On macOS the base minimum size anchors the width limit in getPreferredSize; elsewhere
    // there is no limit.
    anchor = Platform.isMacOs() ? super.getPreferredSize() : null;

    Control globalControl = createContent(shell);
    this.content = globalControl;

    beforeLayout(shell);
    saveLayout(shell);

    Control toolbar = createToolbar(shell);
    Control content = this.content;

    // The toolbar row layout is used only off macOS; on macOS the toolbar is not placed in the
    // shell grid.
    if (toolbar != null && !Platform.isMacOs()) {
      // Toolbar in the first row, content in the third.
      GridBuilder grid = GridBuilder.forComposite(shell, true);
      grid.addRow();
      grid.addSmallGapRow();
      grid.addGrowRow();
      grid.addGrowColumn();

      grid.place(toolbar, 0, 0);
      // Content goes into row 2 so row 1 separates it from the toolbar.
      grid.place(content, 2, 0);
      return;
    }

    GridBuilder grid = GridBuilder.forComposite(shell);
    grid.addGrowRow();
    grid.addGrowColumn();

    grid.place(content, 0, 0);
  }

  protected static void layoutWithBottomBar(Control mainControl, Control bottomBar, Composite parent) {
    GridBuilder grid = GridBuilder.forComposite(parent);
    grid.addGrowColumn();

    if (Platform.isMacOs()) {
      grid.addRow();
    }

    // On macOS an extra empty row comes first, so the main control and the bar shift down by one.
    grid.place(mainControl, grid.addGrowRow(), 0);
    grid.place(bottomBar, grid.addRow(), 0);
  }

  @Override
  protected final void forceClose() {
    Collection frames = getFrameManager().getFrames();
    setShown(frames.size() == 1 && frames.iterator().next() == this && getFrameManager().isMenuless());
  }

  protected void setShown(boolean firstAndLast) {
    if (firstAndLast) {
      getFrameManager().requestExit();
    } else {
      dispose();
    }
  }

  @Override
  protected void onOpen() {
    super.onOpen();

    getFrameManager().addFrame(this);
  }

  @Override
  protected void onClosed() {
    super.onClosed();

    // Must follow super.onClosed; removing the last frame may dispose the display.
    getFrameManager().removeFrame(this);
  }

  @Override
  protected final Point getPreferredSize() {
    Point result = super.getPreferredSize();

    if (anchor != null) {
      Point size = ControlMetrics.computeSize(content);
      // On macOS the minimum width is capped at the anchor width plus the content's preferred
      // width.
      result.x = Math.min(result.x, anchor.x + size.x);
    }

    return result;
  }

  /**
   * Returns the current close status of this window.
   */
  @NotNull
  protected CloseStatus getStatus() {
    return CloseStatus.OK;
  }
}
