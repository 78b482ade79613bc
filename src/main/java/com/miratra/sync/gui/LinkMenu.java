package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

import nortania.Action2;
import nortania.GuiUtils;

/**
 * Collects the actions of a link's context menu: the primary action is the menu's default item,
 * the secondary ones follow after a separator. The menu is built on getMenu().
 */
public final class LinkMenu {
  private final boolean showIcons;
  private final Shell shell;
  private final List items = new ArrayList();
  private final List secondaryItems = new ArrayList();
  private Action2 primary;

  public LinkMenu(final boolean showIcons, final Shell shell) {
    if (shell == null) {
      throw new IllegalArgumentException("@NotNull shell");
    }
    this.showIcons = showIcons;
    this.shell = shell;
  }

  public void addItem(final Action2 action) {
    items.add(action);
  }

  public void addPrimary(final Action2 action) {
    // The primary is also an ordinary item. Only the last one passed here becomes the default
    // item.
    primary = action;
    items.add(action);
  }

  public void addSecondary(final Action2 action) {
    secondaryItems.add(action);
  }

  /**
   * True when there is nothing to show, so no menu needs to pop up.
   */
  public boolean isHandled() {
    // Despite the name, this returns true when both lists are empty.
    return items.isEmpty() && secondaryItems.isEmpty();
  }

  public Menu getMenu() {
    // Each call builds a new menu from the collected actions.
    final Menu menu = new Menu(shell, SWT.POP_UP);
    addAll(menu, items);
    // A separator appears only when both groups have entries, so there is never a leading or
    // trailing one.
    if (!items.isEmpty() && !secondaryItems.isEmpty()) {
      new MenuItem(menu, SWT.SEPARATOR);
    }
    addAll(menu, secondaryItems);
    return menu;
  }

  private void addAll(final Menu menu, final List actions) {
    for (int i = 0; i < actions.size(); i++) {
      final Action2 action = (Action2) actions.get(i);
      final MenuItem item = showIcons ? GuiUtils.createMenuItemLast(action, menu) : GuiUtils.createMenuItem(action, menu);
      // Checked for both lists, so a primary that is also added as secondary is the default there
      // too.
      if (action == primary) {
        menu.setDefaultItem(item);
      }
    }
  }
}
