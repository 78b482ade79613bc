/*
 * Handles events from a tool item tied to an action: a click on the drop-down arrow builds a
 * pop-up menu from the menu provider and shows it below the item, other selections go to the
 * action's own listener, and disposal detaches the item's property updater from the action.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.MenuPopulator;

final class DropDownListener implements Listener {

  private Action2 action;
  private MenuPopulator menuProvider;
  private ToolBar toolBar;
  private ToolItem toolItem;
  private final Listener delegate;
  private PropertyListener updater;

  DropDownListener(Action2 action, MenuPopulator menuProvider, ToolBar toolBar, ToolItem toolItem, PropertyListener updater) {
    this.action = action;
    this.menuProvider = menuProvider;
    this.toolBar = toolBar;
    this.toolItem = toolItem;
    this.updater = updater;
    this.delegate = this.action.createListener();
  }

  @Override
  public final void handleEvent(Event e) {
    if (e.type == SWT.Selection) {
      // Without a menu provider, even arrow clicks are passed to the action's listener.
      if (menuProvider != null && e.detail == SWT.ARROW) {
        Menu menu = new Menu(toolBar.getShell(), SWT.POP_UP);

        menuProvider.populateMenu(menu, null);
        ControlFactory.showMenuBelowToolItem(toolItem, menu, true);

      } else {
        delegate.handleEvent(e);
      }
    } else if (e.type == SWT.Dispose) {
      action.removeListener(updater);
    }
  }
}
