/*
 * Reacts to user moves of a SliderRow's scale by refreshing the row's value label and then calling
 * its fireChanged.
 */
package nortania;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SliderSelectionListener extends SelectionAdapter
{
  private SliderRow owner;

  SliderSelectionListener(SliderRow owner)
  {
    this.owner = owner;
  }

  @Override
  public final void widgetSelected(SelectionEvent event) {
    this.owner.updateLabel();
    this.owner.fireChanged();
  }
}
