package nortania;

import java.util.List;

/**
 * Broadcasts change events
 */
final class ChangeBroadcaster implements RangeListener {
    private DiffSession owner;

    ChangeBroadcaster(DiffSession owner) {
        this.owner = owner;
    }

    @Override
    public final void onRangeChanged(int start, int end) {
        // Notify the other listeners
        for (RangeListener listener : (List<RangeListener>) this.owner.rangeListeners) {
            listener.onRangeChanged(start, end);
        }
        // Update the GUI
        DiffSession.updateViews(this.owner);
    }
}
