/*
 * Forwards every ModifyEvent from the search text to the callback without any event details; only
 * the callback is stored.
 */
package nortania;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class TextChangeAdapter implements ModifyListener {

  private TextChangeCallback callback;

  TextChangeAdapter(SearchField searchField, TextChangeCallback cb) {
    this.callback = cb;
  }

  public final void modifyText(ModifyEvent e) {
    callback.changed();
  }
}
