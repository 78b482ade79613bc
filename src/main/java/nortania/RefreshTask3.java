/*
 * Deferred popup refresh queued by refreshLater; it is skipped if the table was disposed before it
 * runs.
 */
package nortania;

final class RefreshTask3 implements Runnable {
    private SuggestionPopup popup;

    RefreshTask3(SuggestionPopup suggestionPopup) {
        popup = suggestionPopup;
    }

    @Override
    public final void run() {
        if (popup.table.isDisposed()) {
            return;
        }

        popup.refresh();
    }
}
