/*
 * Fans out a range change: each RangeListener in the owner's rawLeftList gets the same start and
 * end, and only after all of them have run does the owner notify its diff listeners.
 */
package nortania;

import java.util.List;

/**
 * Broadcasts change events
 */
final class ChangeBroadcaster implements RangeListener {
    private AbstractMergePanel owner;

    ChangeBroadcaster(AbstractMergePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onRangeChanged(int start, int end) {
        // Notify the other listeners
        for (RangeListener listener : (List<RangeListener>) this.owner.rawLeftList) {
            listener.onRangeChanged(start, end);
        }
        // Update the GUI
        AbstractMergePanel.notifyDiffListeners(this.owner);
    }
}
