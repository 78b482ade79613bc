/*
 * Closes the type-ahead popup whenever the view it is registered on reports a state change.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class SearchCloseListener implements ChangeListener3 {

    @NotNull
    private ViewTypeAheadSearch search;

    SearchCloseListener(ViewTypeAheadSearch search) {
        this.search = search;
    }

    @Override
    public final void onChanged() {
        this.search.hidePopup();
    }
}
