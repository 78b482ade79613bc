package nortania;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;

final class SplitWheelListener implements MouseWheelListener {
    private SplitPaneHost owner;

    SplitWheelListener(SplitPaneHost splitPane) {
        this.owner = splitPane;
    }

    /**
     * A negative count (wheel down) moves to the next change; zero or positive moves to the previous.
     */
    @Override
    public final void mouseScrolled(MouseEvent event) {
        this.owner.view.navigateChange(event.count < 0);
    }
}
