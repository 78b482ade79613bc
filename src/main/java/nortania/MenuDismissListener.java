/*
 * Disposes the search field's dropdown menu when an event arrives; SearchField registers it for
 * the text control's Dispose event.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class MenuDismissListener implements Listener {

  private SearchField searchField;

  MenuDismissListener(SearchField searchField) {
    this.searchField = searchField;
  }

  @Override
  public final void handleEvent(Event event) {
    searchField.hideMenu();
  }
}
