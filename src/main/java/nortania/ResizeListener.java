/*
 * Recomputes the stretch widths of a StretchingToolBar when the display Settings event it is
 * registered for fires; the event itself is ignored and may be null.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.Nullable;

final class ResizeListener implements Listener {
    private StretchingToolBar toolbar;

    ResizeListener(final StretchingToolBar toolbar) {
        super();
        this.toolbar = toolbar;
    }

    @Override
    public final void handleEvent(@Nullable final Event event) {
        this.toolbar.updateStretchWidths();
    }
}
