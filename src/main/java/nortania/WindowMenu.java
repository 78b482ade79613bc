/*
 * Maintains the dynamic part of a windows menu: items present at construction are kept, followed
 * by one entry per open frame, or by a disabled placeholder when there is none. Each instance
 * registers itself with FrameManager, whose rebuildMenus calls rebuild when a window title changes
 * or a window is activated, deactivated or closed.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

public final class WindowMenu {

  final static AppLogger LOG = LogManager.getLogger("q.frame.windowMenu");

  private final Menu menu;

  private final FrameWindow window;

  /**
   * Items at indexes below this count belong to the caller and are never removed here.
   */
  private final int baseItemCount;

  private final FrameManager frameManager;

  public WindowMenu(@NotNull Menu menu, @NotNull FrameWindow window) {
    this(menu, window, window.getFrameManager());
  }

  /**
   * Creates a windows menu. Main business is managing the menu
   * content.
   */
  private WindowMenu(@NotNull Menu menu, FrameWindow window, @NotNull FrameManager frameManager) {
    this.menu = menu;
    this.window = window;
    this.frameManager = frameManager;
    this.baseItemCount = menu.getItemCount();

    addPlaceholder();
    frameManager.addMenu(this);

    // Listen for the menu's disposal.
    menu.addListener(SWT.Dispose, new ActivateWindowListener(this, frameManager));
  }

  public final void rebuild() {
    SwtUi.checkSwtThread();

    LOG.debug("rebuilding window menu for " + window);

    // Copied first because getFrames returns a read-only view of the live collection.
    List frames = new ArrayList(frameManager.getFrames());

    // Always removes at index baseItemCount so that later items shift down; with 2 base items and
    // 3 entries, item 2 is disposed three times until 2 items remain.
    while (menu.getItemCount() > baseItemCount) {
      MenuItem item = menu.getItem(baseItemCount);

      item.dispose();
    }

    for (Iterator i = frames.iterator(); i.hasNext();) {
      ContentWindow frame = (ContentWindow) i.next();

      // Frames whose shell is already disposed get no entry.
      if (!frame.getShell().isDisposed()) {
        // The second argument is true only for the window that owns this menu.
        GuiUtils.createMenuItem(new WindowSwitchAction(frame, frame == window, false), menu);
      }
    }

    addPlaceholder();
  }

  private void addPlaceholder() {
    // Create dummy menu item if nothing has been added.
    if (menu.getItemCount() > baseItemCount) {
      return;
    }

    MenuItem item = new MenuItem(menu, SWT.NONE);
    item.setText("< No Windows >");
    item.setEnabled(false);
  }
}
