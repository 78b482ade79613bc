/*
 * Handles an SWT Close event on the whole display by asking FrameManager to exit, and vetoes the
 * event when that exit is cancelled.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class FrameCloseListener implements Listener {

  private FrameManager frameManager;

  FrameCloseListener(FrameManager frameManager) {
    this.frameManager = frameManager;
  }

  @Override
  public final void handleEvent(Event event) {
    FrameManager.LOG.info("got close event");

    if (!frameManager.requestExit()) {
      // Both the doit flag and the cleared type stop SWT from treating the close as accepted.
      event.doit = false;
      event.type = SWT.None;
    }
  }
}
