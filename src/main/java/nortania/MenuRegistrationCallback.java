/*
 * Callback registered under "windows" by FrameWindow.attachWindowMenu; given a Menu, it builds a
 * WindowMenu for the window, which registers itself with FrameManager.
 */
package nortania;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

final class MenuRegistrationCallback implements Consumer {

  private FrameWindow window;

  MenuRegistrationCallback(FrameWindow window) {
    this.window = window;
  }

  @Override
  public final void accept(@NotNull Object o) {
    Menu menu = (Menu) o;

    window.createWindowMenu(menu);
  }
}
