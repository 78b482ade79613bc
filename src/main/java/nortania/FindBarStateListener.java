/*
 * On each search-field text change, notifies the bar's listeners at once and requests a delayed
 * search from the rate-limited timer.
 */
package nortania;

final class FindBarStateListener implements TextChangeCallback {
    FindBarStateListener(FindBar bar) {
        this.bar = bar;
    }

    @Override
    public final void changed() {
        bar.fireChanged();
        bar.refreshTimer.request();
    }

    private FindBar bar;
}
