package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

/**
 * Debug paint listener that draws a red one-pixel border around a composite.
 */
final class OutlinePaintListener implements PaintListener {
  private Composite composite;

  OutlinePaintListener(final Composite composite) {
    this.composite = composite;
  }

  @Override
  public final void paintControl(final PaintEvent e) {
    e.gc.setForeground(composite.getDisplay().getSystemColor(SWT.COLOR_RED));
    final Point size = composite.getSize();
    // Width and height are reduced by one because the drawn rectangle covers one pixel more than
    // its arguments, so the border stays within the composite's bounds.
    e.gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
  }
}
