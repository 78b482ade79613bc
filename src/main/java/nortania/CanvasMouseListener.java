/*
 * Serves as the only SWT listener of a DiffCanvas. Paint events redraw the connectors, and pointer
 * moves switch between the hand cursor and the default one. A click reaches the canvas only when a
 * plain left press and a plain left release land on the same ClickButton, which pressedButton
 * carries from one event to the next.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

// Paints DiffCanvas and handles clicks on its buttons
final class CanvasMouseListener implements Listener {

  private ClickButton pressedButton;
  private DiffCanvas canvas;

  CanvasMouseListener(DiffCanvas canvas) {
    this.canvas = canvas;
  }

  @Override
  public final void handleEvent(Event event) {

    if (event.type == SWT.Paint) {

      Point size = canvas.getSize();
      canvas.drawDiffs(size.x - 1, event.gc, canvas.diffs);

      return;
    }

    if (event.type == SWT.MouseMove ||
        event.type == SWT.MouseEnter ||
        event.type == SWT.MouseExit) {

      boolean withinButton = (canvas.findButton(event.x, event.y) != null);
      Cursor buttonOrDefault = (withinButton ? canvas.getDisplay().getSystemCursor(SWT.CURSOR_HAND) : null);

      canvas.setCursor(buttonOrDefault);

      // Entering or leaving the canvas drops any pending press, so dragging out and back in does
      // not click.
      if (event.type != SWT.MouseMove) {
        pressedButton = null;
      }

      return;
    }

    if (event.type == SWT.MouseDown) {

      boolean properConditions = isPlainLeftClick(event);
      pressedButton = (properConditions ? canvas.findButton(event.x, event.y) : null);

      return;
    }

    if (event.type == SWT.MouseUp) {

      if ((pressedButton != null) && (!(isPlainLeftClick(event)))) {

        pressedButton = null;
        return;
      }

      ClickButton releasedOver = canvas.findButton(event.x, event.y);

      // This is also reached with a null pressedButton: any button found then differs from it, so
      // no click fires.
      if ((releasedOver == null) |
          (releasedOver != pressedButton)) {
        pressedButton = null;
        return;
      }

      canvas.fireClick(releasedOver);
    }
  }

  /**
   * Button 1 with no modifier key held; a Shift-click, for example, fails.
   */
  private static boolean isPlainLeftClick(Event event) {
    return (event.button == 1) && ((event.stateMask & SWT.MODIFIER_MASK) == 0);
  }
}
