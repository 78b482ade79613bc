/*
 * Forwards SWT selection events to its action, passing the widget that fired them; other event
 * types are ignored.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class SelectionRelay implements Listener {

  private Action2 owner;

  SelectionRelay(Action2 owner) {
    this.owner = owner;
  }

  @Override
  public final void handleEvent(Event e) {
    if (e.type == SWT.Selection) {
      owner.performFromWidget(e.widget);
    }
  }
}
