/*
 * Mouse listener that calls perform on the supplied Action2 for every double click on the widget
 * it is attached to.
 */
package nortania;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class DoubleClickAdapter extends MouseAdapter {
  private Action2 handler;

  DoubleClickAdapter(TableController x, Action2 action) {
    handler = action;
  }

  public final void mouseDoubleClick(MouseEvent e) { handler.perform(); }
}
