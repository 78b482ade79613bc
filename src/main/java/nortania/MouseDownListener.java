/*
 * Mouse-down handler that closes the progress dialog through AppPaths on every press.
 */
package nortania;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

final class MouseDownListener extends MouseAdapter {

  public final void mouseDown(MouseEvent e) {
    AppPaths.closeProgressDialog();
  }
}
