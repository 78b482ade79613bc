/*
 * Dispose listener on a tooltip's popup shell that calls Tooltip.hide, so the tooltip drops its
 * popup and text references.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PopupDisposeListener implements Listener {

  private Tooltip tooltip;

  PopupDisposeListener(final Tooltip tooltip) {
    this.tooltip = tooltip;
  }

  @Override
  public final void handleEvent(final Event event) {
    tooltip.hide();
  }

}
