/*
 * Deferred open queued after a completion character. It opens silently, so there is no beep on
 * zero matches, and it does nothing once the control is disposed.
 */
package nortania;

final class ShowPopupTask implements Runnable {
    private AutoCompleter owner;

    ShowPopupTask(AutoCompleter completer) {
        owner = completer;
    }

    @Override
    public final void run() {
        if (owner.control.isDisposed()) {
            return;
        }

        owner.openPopup(true);
    }
}
