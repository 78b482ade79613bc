/*
 * Keeps linked editors horizontally aligned with one source editor. The constructor hooks mouse,
 * key and resize events of the source text widget, its horizontal scroll bar and the editor's
 * highlight changes; every one of them only schedules a ScrollSyncRunnable. That runnable reads
 * the shared lastScrollPixel and the linked list from this listener.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

final class ScrollSyncListener implements Listener
{
    final TreeModel        editor;
    final List              linkedEditors;
    private final ThrottledUiRunner scheduler = new ThrottledUiRunner(0);
    /**
     * -1 cannot equal a real horizontal pixel offset, so the first scheduled run always propagates
     * the position.
     */
    int                     lastScrollPixel = -1;

    public ScrollSyncListener(final TreeModel view, final List tabs)
    {
        this.editor = view;
        this.linkedEditors = tabs;
        final StyledText textComponent = view.getTextWidget();

        final ScrollBar horizontal = textComponent.getHorizontalBar();
        
        // The source text widget must have a horizontal scroll bar, since its selection events are
        // one of the triggers.
        GuiUtils.requireNotNull(horizontal);
        textComponent.addListener(SWT.MouseDown, this);
        textComponent.addListener(SWT.MouseMove, this);
        textComponent.addListener(SWT.MouseUp, this);
        textComponent.addListener(SWT.KeyDown, this);
        textComponent.addListener(SWT.KeyUp, this);
        textComponent.addListener(SWT.Resize, this);
        horizontal.addListener(SWT.Selection, this);
        view.addListener(new ScrollSyncEditorListener(this));
    }

    @Override
    public final void handleEvent(final Event event)
    {
        // Events carry no position data here; each one just queues a fresh sync pass through the
        // scheduler.
        this.scheduler.schedule(new ScrollSyncRunnable(this));
    }
}
