/*
 * Routes events from the popup's search field back to TypeAheadPopup. Key presses go to handleKey,
 * focus loss closes the popup, and each text change reruns the search and resizes the shell.
 * Events that arrive after disposal are ignored.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

final class SearchTextListener implements Listener {

    @NotNull
    private TypeAheadPopup owner;
    /**
     * Blocks re-entry. On Windows, resizePopup sets the field's text temporarily, and that fires
     * Modify events of its own.
     */
    private boolean updating;

    SearchTextListener(TypeAheadPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void handleEvent(@NotNull Event e) {
        if (this.owner.searchText == null) {
            return;
        }
        if (e.type == SWT.KeyDown) {
            if (e.doit) {
                this.owner.handleKey(e);
            }
        } else if (e.type == SWT.FocusOut) {
            this.owner.hidePopup();
        } else if (e.type == SWT.Modify) {
            if (this.updating) {
                return;
            }
            this.updating = true;
            try {
                this.owner.applySearch(0);
                this.owner.resizePopup();
            } finally {
                this.updating = false;
            }
        }
    }
}
