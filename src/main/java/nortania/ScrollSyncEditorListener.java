/*
 * Bridges highlight changes in an editor to the scroll synchronizer, triggering the same throttled
 * horizontal sync as a widget event; the null event is fine because handleEvent never reads it.
 */
package nortania;

final class ScrollSyncEditorListener implements HighlightListener
{
    private ScrollSyncListener sync;

    ScrollSyncEditorListener(final ScrollSyncListener listener)
    {
        this.sync = listener;
    }

    @Override
    public final void onChange(final TreeModel view)
    {
        if (view == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
        }
        this.sync.handleEvent(null);
    }
}
