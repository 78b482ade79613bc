/*
 * Runs when the popup shell is disposed and returns the owning TypeAheadPopup to its closed state.
 * It nulls popupShell and searchText and disposes the error Color the popup created, so that
 * openPopup's assertion passes next time.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

final class PopupDisposeListener implements Listener {

    @NotNull
    private TypeAheadPopup owner;

    PopupDisposeListener(@NotNull TypeAheadPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void handleEvent(@NotNull Event e) {
        this.owner.popupShell = null;
        this.owner.searchText = null;
        if (this.owner.errorBackground != null) {
            this.owner.errorBackground.dispose();
            this.owner.errorBackground = null;
        }
    }
}
