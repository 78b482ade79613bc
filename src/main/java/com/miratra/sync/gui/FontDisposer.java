/*
 * SWT listener that disposes its font on any event it receives; StyleRangeFactory attaches it to a
 * control's Dispose event.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class FontDisposer implements Listener {
  private Font font;

  FontDisposer(final Font font) {
    super();
    this.font = font;
  }

  @Override
  public final void handleEvent(final Event event) {
    this.font.dispose();
  }
}
