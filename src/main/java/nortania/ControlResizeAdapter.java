package nortania;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

final class ControlResizeAdapter extends ControlAdapter {
    private DiffSession owner;

    ControlResizeAdapter(DiffSession session) {
        this.owner = session;
    }

    public final void controlResized(ControlEvent e) {
        // After a resize, both sides refresh before the layout is recomputed.
        this.owner.leftRefresher.refresh();
        this.owner.rightRefresher.refresh();
        this.owner.layoutAll();
    }
}
