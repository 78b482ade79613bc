package nortania;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Defers the scroll update with asyncExec so it reads panel sizes after the event is processed.
 */
final class PositionListener
  implements Listener
{
  final AbstractMergePanel owner;

  PositionListener(AbstractMergePanel owner)
  {
    this.owner = owner;
  }

  @Override
  public final void handleEvent(Event event) {
    Display display = this.owner.mainPane.getComposite().getDisplay();
    display.asyncExec(new PositionUpdater(this));
  }
}
