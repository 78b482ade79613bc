package nortania;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;

final class SplitWheelListener implements MouseWheelListener {
    private SplitPaneHost owner;

    SplitWheelListener(SplitPaneHost splitPane) {
        this.owner = splitPane;
    }

    /**
     * A negative count moves to the previous change; zero or positive moves to the next.
     */
    @Override
    public final void mouseScrolled(MouseEvent event) {
        this.owner.view.navigateChange(event.count < 0);
    }
}
