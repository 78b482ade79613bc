/*
 * Runnable that closes the given popup; closeLater queues it so that the close happens when the
 * event loop runs it.
 */
package nortania;

/**
 * Closes the popup.
 */
final class CloseTask implements Runnable {
    private SuggestionPopup sp;

    CloseTask(SuggestionPopup suggestionPopup) {
        sp = suggestionPopup;
    }

    @Override
    public final void run() {
        sp.close();
    }
}
