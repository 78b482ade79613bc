/*
 * Routes the text control's KeyDown, Traverse and Modify events into the owning AutoCompleter.
 * While a popup is open, key events go to the popup. Otherwise a trigger-key press opens the popup
 * at once, and a completion character opens it after the current event has been processed. The
 * pending flag links the two halves: key handling sets it, and the next Modify event clears it.
 * That Modify event then closes the popup when the text is empty or holds no completion character.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ControlEventForwarder implements Listener {
    private AutoCompleter owner;

    ControlEventForwarder(AutoCompleter completer) {
        owner = completer;
    }

    @Override
    public final void handleEvent(Event e) {
        Event current = e;
        AutoCompleter completer = owner;
        switch (current.type) {
            case SWT.KeyDown:
            case SWT.Traverse:
                // Events already cancelled by another listener are ignored.
                if (!current.doit) {
                    break;
                }
                if (completer.popup != null) {
                    completer.popup.handleKeyEvent(current);
                    // Only keys with a non-zero character change the text, so only they arm the
                    // Modify check.
                    if (current.character != '\000') {
                        completer.pending = true;
                    }
                    break;
                }

                // Traverse events reach this point only when no popup is open, and they are left
                // untouched.
                if (current.type != SWT.Traverse) {
                    if (completer.triggerKey != 0) {
                        // the trigger key may combine modifier bits with a character or key code
                        int modifiers = completer.triggerKey & SWT.MODIFIER_MASK;
                        int key = completer.triggerKey - modifiers;
                        // Example: triggerKey = SWT.MOD1 | ' ' gives modifiers = SWT.MOD1 and key
                        // = ' ', so it matches a keyCode of ' ' while MOD1 is held. A trigger with
                        // no modifier bits also matches on the typed character. The key is
                        // cancelled so that it is not inserted into the text.
                        if (modifiers == 0 && key == current.character || key == current.keyCode && (modifiers & current.stateMask) == modifiers) {
                            current.doit = false;
                            completer.openPopup(false);
                            break;
                        }
                    }

                    if (current.character != '\000') {
                        if (completer.isCompletionChar(current.character)) {
                            // Deferred with asyncExec so that the typed character is already in
                            // the text when the matches are looked up.
                            completer.control.getDisplay().asyncExec(new ShowPopupTask(completer));
                        } else {
                            completer.pending = true;
                        }
                        break;
                    }
                }
                break;
            case SWT.Modify:
                if (!completer.pending) {
                    break;
                }

                completer.pending = false;
                // Once pending is set, an empty text closes the popup.
                if (completer.textSource.getText().length() == 0) {
                    completer.closePopup();
                } else {
                    String text = completer.textSource.getText();

                    // keep the popup open while the text contains a completion character
                    for (int i = 0; i < text.length(); ++i) {
                        if (completer.isCompletionChar(text.charAt(i))) {
                            return;
                        }
                    }

                    completer.closePopup();
                }
                break;
            default:
        }
    }
}
