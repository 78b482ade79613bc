/*
 * SWT listener that hides its owner button's menu on every event it is registered for, whatever
 * the event type.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OwnerListener implements Listener {
  private MenuButtonControl owner;

  OwnerListener(final MenuButtonControl owner) {
    this.owner = owner;
  }

  @Override
  public final void handleEvent(final Event event) {
    owner.hideMenu();
  }
}
