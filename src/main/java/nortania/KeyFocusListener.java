/*
 * Routes keyboard navigation from the search text field to a target control. Escape clears the
 * query and focuses the control, while Return, Tab, Page and unmodified Up or Down traversal move
 * focus there. Plain Up and Down key events are also cancelled in the field.
 * SearchField.addKeyHandling registers one instance for Traverse, KeyUp and KeyDown events.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class KeyFocusListener implements Listener {

  private SearchField searchField;

  private Control control;

  KeyFocusListener(SearchField searchField, Control control) {
    this.searchField = searchField;
    this.control = control;
  }

  @Override
  public final void handleEvent(Event event) {
    // A stateMask of 0 means no modifier is held, so Shift+Down, for example, counts as neither up
    // nor down.
    boolean down = event.keyCode == SWT.ARROW_DOWN && event.stateMask == 0;
    boolean up = event.keyCode == SWT.ARROW_UP && event.stateMask == 0;

    switch (event.type) {
      case SWT.KeyDown:
      case SWT.KeyUp: {
        // Swallow plain Up and Down arrow keys.
        if (down || up) {
          event.doit = false;
        }

        break;
      }
      case SWT.Traverse: {
        // Clear query text on Escape.
        if (event.detail == SWT.TRAVERSE_ESCAPE) {
          searchField.setText(null);
          control.setFocus();
          // Cancelling the traversal stops SWT from doing its own Escape handling after the focus
          // has moved.
          event.doit = false;
        } else {
          // Return, Tab, Page keys and the plain arrow keys move the focus to the control.
          boolean moveFocus;

          switch (event.detail) {
            case SWT.TRAVERSE_RETURN:
            case SWT.TRAVERSE_TAB_PREVIOUS:
            case SWT.TRAVERSE_TAB_NEXT:
            case SWT.TRAVERSE_PAGE_PREVIOUS:
            case SWT.TRAVERSE_PAGE_NEXT:
              moveFocus = true;
              break;
            // Arrow traversal moves focus only for unmodified Up or Down; Left, Right or a
            // modified arrow leaves focus in the field.
            case SWT.TRAVERSE_ARROW_PREVIOUS:
              moveFocus = up;
              break;
            case SWT.TRAVERSE_ARROW_NEXT:
              moveFocus = down;
              break;
            default:
              moveFocus = false;
              break;
          }

          if (moveFocus) {
            control.setFocus();
            event.doit = false;
          }
        }
        break;
      }
      default:
        break;
    }
  }
}
