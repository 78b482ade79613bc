package nortania;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;

/**
 * Scrolls to the next or previous difference
 */
final class MouseWheelScroller implements MouseWheelListener {
    private AbstractMergePanel owner;

    MouseWheelScroller(AbstractMergePanel owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseScrolled(MouseEvent e) {
        // Steps through differences in whichever pane currently has focus, not the one under the
        // mouse.
        DiffPane target = (DiffPane) this.owner.selectionTracker.getTarget();
        // A negative count (wheel down) goes to the next difference; zero or positive (wheel up)
        // goes to the previous one.
        if (e.count < 0) {
            target.selectNext();
        } else {
            target.selectPrevious();
        }
    }
}
