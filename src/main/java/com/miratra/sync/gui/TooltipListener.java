/*
 * The single listener Tooltip registers on its control for mouse hover, mouse exit and dispose. It
 * passes hover with the event's control-relative point to handleMouseHover, exit to
 * handleMouseExit, and control disposal to hide; it ignores other event types.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class TooltipListener implements Listener {

  private Tooltip tooltip;

  TooltipListener(final Tooltip tooltip) {
    this.tooltip = tooltip;
  }

  @Override
  public final void handleEvent(final Event event) {
    final Tooltip self = tooltip;
    switch (event.type) {
      case SWT.MouseExit:
        {
          Tooltip.log.debug("mouseExit");
          self.handleMouseExit();
          return;
        }

      case SWT.Dispose:
        {
          self.hide();
          break;
        }

      case SWT.MouseHover:
        {
          Tooltip.log.debug("hover");
          self.handleMouseHover(new Point(event.x, event.y));
          return;
        }

      default:
        break;
    }
  }

}
