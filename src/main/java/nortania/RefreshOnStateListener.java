/*
 * Refreshes a BoundFindBar's result list from the table's selected rows whenever the table reports
 * a state change.
 */
package nortania;

final class RefreshOnStateListener implements ChangeListener3 {
    RefreshOnStateListener(BoundFindBar bar) {
        this.owner = bar;
    }

    @Override
    public final void onChanged() {
        owner.notifyListeners();
    }

    private BoundFindBar owner;
}
