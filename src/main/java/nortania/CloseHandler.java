package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Releases the colors, detaches the panel and disposes resources
 */
final class CloseHandler implements Listener {
    private AbstractMergePanel owner; // The owner
    private DiffColorScheme session;
    private SyntaxColors closer;
    private DiffHost finisher;

    CloseHandler(AbstractMergePanel owner, DiffColorScheme session, SyntaxColors closer, DiffHost finisher) {
        this.owner = owner;
        this.session = session;
        this.closer = closer;
        this.finisher = finisher;
    }

    @Override
    public final void handleEvent(Event ev) {
        // The colors are released first.
        this.session.dispose();
        // Dispose resources
        this.closer.dispose();
        // The session is detached from the host before its overlay and closer are torn down.
        this.finisher.detach(this.owner);
        // The font is optional and may never have been created.
        if (this.owner.font != null) {
            this.owner.font.dispose();
        }
        this.owner.statusLine.cancel();
    }
}
