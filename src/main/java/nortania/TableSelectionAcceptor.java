package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Accepts the selected item when the table item is default-selected.
 */
final class TableSelectionAcceptor implements Listener {
    private SuggestionPopup popup;

    TableSelectionAcceptor(SuggestionPopup suggestionPopup) {
        popup = suggestionPopup;
    }

    @Override
    public final void handleEvent(Event event) {
        // Default selection (double-click or Enter in the table) accepts the current item; a null
        // item just closes the popup.
        SuggestionItem selection = popup.getSelectedItem();
        popup.acceptItem(selection);
    }
}
