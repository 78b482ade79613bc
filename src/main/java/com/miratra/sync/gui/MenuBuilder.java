package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import nortania.Action2;
import nortania.GuiUtils;
import nortania.MnemonicAssigner;

/**
 * Fills a popup or context menu with items for actions. Separators are only recorded and emitted
 * before the next item, so the menu never starts or ends with one or shows two in a row. finish()
 * closes a group of items: their mnemonics are assigned together, and items added later follow
 * after a separator. Not to be confused with nortania.MenuBuilder, which builds menu bar menus from
 * MenuNodes.
 */
public final class MenuBuilder {
  private final boolean showIcons;
  private final Shell shell;
  private Menu menu;
  /**
   * A new assigner per group, so mnemonics are unique only within one group.
   */
  private MnemonicAssigner mnemonics = MnemonicAssigner.create();
  private boolean separatorPending;
  private boolean groupOpen;
  private boolean committed;

  /**
   * Builds a new popup menu for the shell; see build().
   */
  public MenuBuilder(final boolean showIcons, @NotNull final Shell shell) {
    if (shell == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.showIcons = showIcons;
    this.shell = shell;
  }

  /**
   * Appends to an existing menu.
   */
  public MenuBuilder(final boolean showIcons, @NotNull final Menu menu) {
    if (menu == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.showIcons = showIcons;
    // Appended items go into the given menu, and clear removes its earlier items too.
    this.shell = menu.getShell();
    this.menu = menu;
  }

  public final void add(@NotNull final Action2 action) {
    if (action == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    final Menu target = getOrCreateMenu();
    // A pending separator is dropped while the menu is empty, and consumed by the first item after
    // it.
    if (separatorPending && target.getItemCount() > 0) {
      new MenuItem(target, SWT.SEPARATOR);
    }
    separatorPending = false;
    final MenuItem item = showIcons ? GuiUtils.createMenuItemLast(action, target) : GuiUtils.createMenuItem(action, target);
    mnemonics.addMenuItem(item);
    groupOpen = true;
    // Any new item makes the builder uncommitted until the next finish.
    committed = false;
  }

  public final void addSeparator() {
    separatorPending = true;
  }

  /**
   * Assigns the mnemonics of the items added since the last call; later items go below a
   * separator.
   */
  public final void finish() {
    // Only a group with items sets a pending separator, so repeated finish calls add nothing.
    if (groupOpen) {
      mnemonics.finish();
      mnemonics = MnemonicAssigner.create();
      groupOpen = false;
      separatorPending = true;
    }
    committed = true;
  }

  /**
   * True when every item added so far has been finished.
   */
  public final boolean isCommitted() {
    return committed;
  }

  /**
   * Removes all items, including those the menu held before.
   */
  public final void clear() {
    if (menu != null) {
      final MenuItem[] items = menu.getItems();
      for (int i = 0; i < items.length; i++) {
        // Disposes every item in the menu, including those that were there before this builder.
        items[i].dispose();
      }
    }
    mnemonics = MnemonicAssigner.create();
    separatorPending = false;
    groupOpen = false;
    committed = false;
  }

  /**
   * Finishes the last group and returns the menu, which is empty when no item was added.
   */
  @NotNull
  public final Menu build() {
    // The last group gets its mnemonics here. Calling build twice adds no separator.
    finish();
    return getOrCreateMenu();
  }

  private Menu getOrCreateMenu() {
    if (menu == null) {
      // Created lazily, so a builder that never gets an item or a build call creates no menu.
      menu = new Menu(shell, SWT.POP_UP);
    }
    return menu;
  }
}
