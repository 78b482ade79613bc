/*
 * Paints a one-pixel horizontal line in the system shadow colour across the full width of the
 * composite, two pixels above its bottom edge.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SeparatorPaintListener implements Listener {
  private Composite composite;

  SeparatorPaintListener(final StatusPanel owner, final Composite composite) {
    this.composite = composite;
  }

  @Override
  public final void handleEvent(final Event e) {
    Point size = this.composite.getSize();

    e.gc.setBackground(this.composite.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
    // Example: for a 200 by 30 composite, the line covers x 0 to 199 at y 28.
    e.gc.fillRectangle(0, size.y - 2, size.x, 1);
  }
}
