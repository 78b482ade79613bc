/*
 * Tracks the open ContentWindow frames and the registered window menus, and coordinates
 * application exit on the SWT thread. An exit, whether requested directly or from a display Close
 * event, first finds the frame whose status has the highest level and, unless all are OK, lets the
 * QuitPolicy ask the user. exitNow then disposes every frame, notifies the policy and disposes SWT
 * before running a final callback. When the display had no menu bar, removing the last frame also
 * disposes SWT and ends the JVM.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

/**
 * Manages the application's frame windows and their window menus.
 */
public final class FrameManager {

  /**
   * Shared with FrameCloseListener, which logs each display Close event here.
   */
  static final AppLogger LOG = LogManager.getLogger("q.frameManager");

  private final QuitPolicy policy;
  private final Display display;

  private boolean menuless;

  /**
   * Open frames in the order they were added; only addFrame and removeFrame change it, and exit
   * scans it in this order.
   */
  private final Collection frames;

  private final List listeners;

  private final List windowMenus;

  public FrameManager(@NotNull QuitPolicy policy, @NotNull Display display) {
    frames = new ArrayList();
    listeners = new ArrayList();
    windowMenus = new ArrayList();

    // The constructor reads the display menu bar and adds a listener, so like the other mutating
    // methods it must run on the SWT thread.
    SwtUi.checkSwtThread();

    this.policy = policy;
    this.display = display;

    Menu menu = display.getMenuBar();
    if (menu != null) {
      policy.installMenu(menu, this);
    }

    this.menuless = menu == null;

    // A Close on the display itself, not on a single window, goes through requestExit and can be
    // vetoed there.
    display.addListener(SWT.Close, new FrameCloseListener(this));
  }

  /**
   * Indicates that the display had no menu bar. Then closing the last
   * remaining frame exits the application.
   */
  public final boolean isMenuless() {
    return menuless;
  }

  public final Collection getFrames() {
    return Collections.unmodifiableCollection(frames);
  }

  /**
   * Returns false when the user declines the confirmation; otherwise SWT is disposed and the JVM
   * exits.
   */
  public final boolean requestExit() {
    return exit(new ExitRunnable());
  }

  /**
   * Closes all frames and then invokes the callback. If a frame reports a
   * close status other than OK, the policy asks for confirmation first.
   *
   * @param callback a callback to invoke if the exit hasn't been cancelled
   * @return false if the exit has been cancelled, true otherwise
   */
  public final boolean exit(@NotNull Runnable callback) {
    SwtUi.checkSwtThread();
    // Example: frames reporting OK, RUNNING_COMMAND and UNSAVED_CHANGES end with status
    // UNSAVED_CHANGES and cw set to the third frame; the strict comparison means that among equal
    // levels the earliest frame wins.
    CloseStatus status = CloseStatus.OK;
    ContentWindow cw = null;

    for (Iterator i = frames.iterator(); i.hasNext();) {
      ContentWindow content = (ContentWindow) i.next();
      CloseStatus s = content.getStatus();

      if (s.getLevel() > status.getLevel()) {
        status = s;
        cw = content;
      }
    }

    // Covers no frames at all as well as all frames OK: everything closes without asking.
    if (status == CloseStatus.OK || cw == null) {
      exitNow(callback);

      return true;
    }

    // Returns the user's choice; on confirmation the adapter runs FrameCloseRunnable, which calls
    // exitNow with the same callback before confirmClose returns true.
    return policy.confirmClose(status, cw, new FrameCloseRunnable(this, callback));
  }

  final void rebuildMenus() {
    LOG.debug("rebuilding window menus");

    for (Iterator i = windowMenus.iterator(); i.hasNext();) {
      WindowMenu item = (WindowMenu) i.next();

      item.rebuild();
    }
  }

  final void addFrame(@NotNull ContentWindow frame) {
    SwtUi.checkSwtThread();

    // Adding the same frame twice is treated as a programming error.
    GuiUtils.assertTrue(!frames.contains(frame));

    frames.add(frame);

    for (Object listener : new ArrayList(listeners)) {
    }
  }

  final void removeFrame(@NotNull ContentWindow frame) {
    SwtUi.checkSwtThread();

    if (!frames.contains(frame)) {
      // Removing a frame that was never added throws instead of being ignored.
      throw new WrappedRuntimeException("unknown frame " + frame);
    }

    frames.remove(frame);

    for (Object listener : new ArrayList(listeners)) {
    }

    // Only removal of the last frame goes on; for example, closing one of two frames returns here.
    if (frames.size() > 0) {
      return;
    }

    policy.onLastFrameClosed();

    // Without a menu bar the last frame closing ends the application: SWT is disposed, then
    // ExitRunnable calls System.exit.
    if (menuless) {
      disposeDisplay(new ExitRunnable());
    }
  }

  public final Display getDisplay() {
    return display;
  }

  public final void addMenu(@NotNull WindowMenu menu) {
    windowMenus.add(menu);
  }

  public final void removeMenu(WindowMenu menu) {
    windowMenus.remove(menu);
  }

  final void exitNow(@NotNull Runnable o) {
    QuitPolicy quitPolicy = policy;

    // Clearing menuless during the loop keeps removeFrame, which ContentWindow.onClosed calls,
    // from disposing the display and exiting before this method finishes; the finally block
    // restores the flag even if a dispose throws.
    boolean menuless = this.menuless;
    this.menuless = false;

    try {
      // Iterates over a copy so that frames removed while being disposed don't disturb the loop.
      Iterator i = (new ArrayList(Collections.unmodifiableCollection(frames))).iterator();

      while (i.hasNext()) {
        ContentWindow window = (ContentWindow) i.next();

        window.dispose();
      }

      policy.onLastFrameClosed();
    } finally {
      this.menuless = menuless;
    }

    // Runs after the finally block, so the menuless flag is restored before the callback runs.
    disposeDisplay(o);
  }

  /**
   * A failure while disposing SWT is only logged, and the runnable still runs afterwards.
   */
  private static void disposeDisplay(@NotNull Runnable runnable) {
    try {
      SwtUi.dispose();
    } catch (Exception e) {
      LOG.errorException("error disposing SWT", e);
    }

    runnable.run();
  }
}
