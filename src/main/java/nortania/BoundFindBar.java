package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Encapsulates the functionality of a FindBar that applies its search to a TableController.
 */
public abstract class BoundFindBar extends FindBar {
    protected BoundFindBar(@NotNull SearchField queryField,
                           @NotNull TableController table,
                           MenuItemsProvider menuPopulator) {
        super(queryField, menuPopulator);

        this.state = table;

        // Table state changes refill the result list without running a new search.
        table.addStateListener(new RefreshOnStateListener(this));
    }

    @Override
    public final void performSearch() {
        // The search is applied to the table first, then the result list is refilled from its
        // selected rows.
        applyState(getSearchText(), isRegexEnabled(), state);

        notifyListeners();
    }

    protected abstract void applyState(String query, boolean regex, TableController table);

    /**
     * Updates the result list from the rows of the table.
     */
    final void notifyListeners() {
        setItems(state.getSelectedRows());
    }

    @Override
    protected final boolean isSearchSkipped() {
        // A disposed table makes the delayed search skip.
        return state.isDisposed();
    }

    // Attributes ------------------------------------------------------------------

    private final TableController state;
}
