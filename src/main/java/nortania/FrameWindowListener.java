/*
 * Rebuilds all window menus through FrameManager whenever the observed window is activated,
 * deactivated or closed, so the listed windows follow focus and closing.
 */
package nortania;

import com.miratra.sync.gui.WindowStateObserver;

final class FrameWindowListener implements WindowStateObserver {

  private FrameWindow window;

  FrameWindowListener(FrameWindow window) {
    this.window = window;
  }

  @Override
  public final void activated() {
    window.frameManager.rebuildMenus();
  }

  @Override
  public final void deactivated() {
    window.frameManager.rebuildMenus();
  }

  @Override
  public final void closed() {
    window.frameManager.rebuildMenus();
  }
}
