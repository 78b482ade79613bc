/*
 * Forwards each Selection event from a sash to the composite's SashLayout as a live drag, which
 * may suspend redraw while controls move.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SashListener implements Listener {
  private SashComposite container;

  SashListener(final SashComposite container) {
    this.container = container;
  }

  @Override
  public final void handleEvent(final Event event) {
    container.layout.handleSashDrag(event, container, true);
  }
}
