package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Saves settings, detaches the session and disposes resources
 */
final class CloseHandler implements Listener {
    private DiffSession owner; // The owner
    private DiffColorScheme session;
    private SyntaxColors closer;
    private DiffHost finisher;

    CloseHandler(DiffSession owner, DiffColorScheme session, SyntaxColors closer, DiffHost finisher) {
        this.owner = owner;
        this.session = session;
        this.closer = closer;
        this.finisher = finisher;
    }

    @Override
    public final void handleEvent(Event ev) {
        // Settings are saved first, before anything they depend on is disposed.
        this.session.save();
        // Dispose resources
        this.closer.dispose2();
        // The session is detached from the host before its overlay and closer are torn down.
        this.finisher.detach(this.owner);
        // The overlay is optional and may never have been created.
        if (this.owner.overlay != null) {
            this.owner.overlay.dispose();
        }
        this.owner.closer.close();
    }
}
