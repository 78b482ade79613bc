package nortania;

final class SyncCallback implements RangeListener {
    private ViewSyncHandler owner;

    SyncCallback(final ViewSyncHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onRangeChanged(int startLine, int endLine) {
        // Listener lines are zero-based; adding one makes range 0..4 display as "1:5".
        this.owner.source.setText(ViewSyncHandler.formatKey(startLine + 1, endLine + 1));
    }
}
