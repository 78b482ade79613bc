/*
 * Wires up the macOS application menu. installMenu finds the About, Preferences and Quit items in
 * the display's system menu by their SWT IDs, names About and Quit after the app, and attaches one
 * MacMenuListener to all three items. About and Preferences reach subclasses through onAbout and
 * onPreferences, and Quit goes to the given FrameManager. The display must have a system menu
 * containing all three IDs, or an exception is thrown.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

public abstract class MacAppMenu {

  protected abstract void onAbout();

  protected abstract void onPreferences();

  protected MacAppMenu() {
  }

  public final void installMenu(@NotNull String appName, @NotNull FrameManager quitAction, @NotNull Display display) {
    if(appName == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if(quitAction == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else if(display == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else {
      // SWT returns null here on platforms without a system menu, and that case is reported as an
      // error.
      Menu systemMenu = display.getSystemMenu();
      if(systemMenu == null) {
        throw new WrappedRuntimeException("no system menu supported");
      } else {
        // SWT system menu item IDs: -1 about, -2 preferences, -6 quit
        MenuItem aboutItem = findMenuItem(systemMenu, -1);
        aboutItem.setText("About " + appName);
        // Preferences keeps its default text; only About and Quit are renamed.
        MenuItem preferencesItem = findMenuItem(systemMenu, -2);
        systemMenu.indexOf(preferencesItem);
        MenuItem quitItem = findMenuItem(systemMenu, -6);
        quitItem.setText("Quit " + appName);
        MacMenuListener listener = new MacMenuListener(this, aboutItem, preferencesItem, quitItem, quitAction);
        // One listener serves all three items and tells them apart
        // by widget.
        aboutItem.addListener(SWT.Selection, listener);
        preferencesItem.addListener(SWT.Selection, listener);
        quitItem.addListener(SWT.Selection, listener);
      }
    }
  }

  /**
   * Searches the menu's items linearly for the ID; a missing ID throws instead of returning null,
   * so callers can use the result directly.
   */
  private static MenuItem findMenuItem(Menu systemMenu, int id) {
    MenuItem[] items = systemMenu.getItems();

    for(MenuItem item : items) {
      if(item.getID() == id) {
        return item;
      }
    }

    throw new WrappedRuntimeException("No menu item with ID " + id + " found.");
  }
}
