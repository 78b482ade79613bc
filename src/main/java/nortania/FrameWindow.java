package nortania;

import com.miratra.sync.gui.ManagedWindow;
import com.miratra.sync.gui.WidgetUtils;
import com.miratra.sync.gui.WindowBounds;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Monitor;
import org.jetbrains.annotations.NotNull;

/**
 * A simple frame window that can be registered into the {@link FrameManager}.
 */
public abstract class FrameWindow extends ManagedWindow {

  // Initialized in constructor.

  @NotNull
  final FrameManager frameManager;

  // Optional placement applied when the window opens.

  private WindowBounds placement;

  protected FrameWindow(@NotNull FrameManager frameManager) {
    super(frameManager.getDisplay());

    this.frameManager = frameManager;

    addStateListener(new FrameWindowListener(this));
  }

  /**
   * The preferred size, limited to the screen, becomes the minimum size. With a placement, the
   * default size (used when nothing is stored) is at least the preferred size and at least a
   * share of the screen.
   */
  @Override
  protected void onOpen() {
    setMinimumSizeLimited(getPreferredSize());

    if (placement != null) {
      // At least three quarters of the width and five sixths of the height of the usable area.
      Point preferredSize = getPreferredSize();

      Display display = getShell().getDisplay();
      Monitor primary = display.getPrimaryMonitor();
      // Falls back to the display client area when there is no primary monitor.
      Rectangle r = primary != null ? WidgetUtils.getUsableMonitorBounds(primary) : display.getClientArea();
      int scaleX = 3;
      int scaleY = 5;
      // Example: a 1920x1080 area gives 1440 wide and 900 high.
      int shareWidth = r.width * scaleX / 4;
      int shareHeight = r.height * scaleY / 6;
      Rectangle bounds = computeBounds(
        WidgetUtils.maxPoint(preferredSize, new Point(shareWidth, shareHeight)),
        this);

      restoreBounds(placement, bounds);
    }
  }

  /**
   * An unchanged title skips the menu rebuild; a changed one refreshes every window menu.
   */
  @Override
  public final void setTitle(String title) {
    if (CompareUtils.nullSafeEquals((Object) getShell().getText(), (Object) title)) {
      return;
    }

    super.setTitle(title);
    frameManager.rebuildMenus();
  }

  public final void setPlacement(WindowBounds bounds) {
    placement = bounds;
  }

  @NotNull
  public final FrameManager getFrameManager() {
    return frameManager;
  }

  /**
   * Window menus are created for the "windows" menu through the registry callback.
   */
  public final void attachWindowMenu(@NotNull HandlerRegistry registry) {
    Consumer callback = new MenuRegistrationCallback(this);
    registry.register("windows", callback);
  }

  protected final WindowMenu createWindowMenu(Menu menu) {
    return new WindowMenu(menu, this);
  }
}
