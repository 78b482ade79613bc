/*
 * Releases the preview panel's font when the preview text widget it is attached to gets disposed.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class FontPreviewDisposeListener implements Listener
{
    private FontPreviewPanel panel;

    FontPreviewDisposeListener(final FontPreviewPanel previewPanel)
    {
        this.panel = previewPanel;
    }

    @Override
    public final void handleEvent(final Event event)
    {
        this.panel.disposeFont();
    }
}
