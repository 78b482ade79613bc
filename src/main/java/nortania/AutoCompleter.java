/*
 * Base class for content assist in a text control: subclasses decide which characters start
 * completion and how a chosen suggestion is applied. The constructor attaches one
 * ControlEventForwarder to the control's key, traversal and modify events. That forwarder then
 * calls openPopup, sets pending and closes the popup. Matches come from the finder, which is given
 * the whole text and the caret position. openPopup creates a SuggestionPopup only when none is
 * held in popup, and the field is cleared again when that popup's shell is disposed.
 */
package nortania;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TableItem;

public abstract class AutoCompleter {
    private final ItemFinder2 matcher;
    final Control control;
    final int triggerKey;
    final TextWidgetAdapter textSource;
    /**
     * Non-null only while a popup is open; PopupCloseListener resets it to null when the popup
     * shell is disposed.
     */
    SuggestionPopup popup;
    /**
     * Set when a typed key should be followed by a check of the text on the next Modify event;
     * cleared when that event is handled or when an item is accepted.
     */
    boolean pending;

    protected abstract void accept(SuggestionItem chosenItem);

    protected abstract boolean isCompletionChar(char c);

    protected AutoCompleter(TextWidgetAdapter adapter, ItemFinder2 finder, int triggerKey) {
        textSource = adapter;
        matcher = finder;
        this.triggerKey = triggerKey;
        control = adapter.getControl();
        ControlEventForwarder eventForwarder = new ControlEventForwarder(this);
        control.addListener(SWT.KeyDown, eventForwarder);
        control.addListener(SWT.Traverse, eventForwarder);
        control.addListener(SWT.Modify, eventForwarder);
    }

    protected final void showPopup() {
        openPopup(false);
    }

    /**
     * Returns an empty list once the control is disposed, so callers can test the size without
     * touching the widget.
     */
    public final List findMatches() {
        if (control.isDisposed()) {
            return Collections.emptyList();
        } else {
            int caretPos = textSource.getCaretPosition();
            String content = textSource.getText();
            return matcher.find(content, caretPos);
        }
    }

    public final void setPending(boolean b) {
        pending = b;
    }

    protected void fillItem(SuggestionItem suggestion, TableItem item) {
        String label;
        if ((label = suggestion.getLabel()) != null) {
            item.setText(label);
        } else {
            item.setText(suggestion.getText());
        }
    }

    final void closePopup() {
        if (popup != null) {
            popup.close();
        }
    }

    /**
     * silent suppresses the beep when nothing matches. The deferred open after a completion
     * character passes true; showPopup and the trigger key pass false.
     */
    final void openPopup(boolean silent) {
        if (control.isDisposed()) {
            // control is gone, nothing to show
        } else if (popup != null) {
            // popup is already open
        } else {
            List foundItems;
            if ((foundItems = findMatches()).size() > 0) {
                popup = new SuggestionPopup(this, control, textSource, foundItems);
                popup.getShell().addListener(SWT.Dispose, new PopupCloseListener(this));
            } else {
                if (!silent) {
                    control.getDisplay().beep();
                }
            }
        }
    }
}
