/*
 * Forwards a range change to each RangeListener in the view's listener collection in iteration
 * order, then tells the view once that it changed, after all listeners have run.
 */
package nortania;

import java.util.Iterator;

final class ListenerBroadcaster implements RangeListener {

    private DiffView panel;

    ListenerBroadcaster(DiffView p) {
        this.panel = p;
    }

    @Override
    public final void onRangeChanged(int first, int last) {
        Iterator iterator = this.panel.listeners.iterator();

        while (iterator.hasNext()) {
            RangeListener listener = (RangeListener) iterator.next();
            listener.onRangeChanged(first, last);
        }

        this.panel.fireViewChanged();
    }
}
