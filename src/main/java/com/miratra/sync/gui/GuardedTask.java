/*
 * Menu-button action that is enabled only while its owner has a dropdown menu. When performed, it
 * opens that menu directly below the owner's button.
 */
package com.miratra.sync.gui;

import nortania.Action2;
import nortania.GuiUtils;

final class GuardedTask extends Action2 {
  private MenuButtonControl owner;

  GuardedTask(final MenuButtonControl owner) {
    super();
    this.owner = owner;
  }

  @Override
  protected final boolean computeEnabled() {
    if (super.computeEnabled() && owner.dropdownMenu != null) {
      return true;
    }
    return false;
  }

  @Override
  protected final void performAction() {
    GuiUtils.requireNotNull(owner.dropdownMenu);
    ControlFactory.showMenuBelowControl(owner.button, owner.dropdownMenu, false);
  }
}
