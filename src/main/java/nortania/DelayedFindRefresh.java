package nortania;

final class DelayedFindRefresh extends RateLimitedTask {
    DelayedFindRefresh(FindBar bar, int i, boolean b) {
        super(200, true);

        this.bar = bar;
    }

    @Override
    protected final void doRun() {
        // The search is skipped e.g. when the table of a BoundFindBar is disposed.
        if (bar.isSearchSkipped())
            return;

        // apply the query
        bar.performSearch();

        // update the configuration if any
        if (bar.configuration != null) {
            // The query is stored after the search, null included.
            bar.configuration.setEnteredPattern(bar.host.getQuery());
        }
    }

    private FindBar bar;
}
