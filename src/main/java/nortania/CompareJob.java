/*
 * Keeps the comparison view in step with item changes: each property change on a file node calls
 * request(), and the rate-limited doRun then refreshes and flushes the table unless the view is
 * disposed. At batch end a finisher schedules a full reload on the SWT thread.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.SwtUi;

public final class CompareJob
    extends RateLimitedTask
    implements ChangeListener
{
    @Override
    protected final void doRun()
    {
        final TreeTableController view = compare.getSettings();
        if (view.isDisposed())
        {
            return;
        }

        view.refresh(false);
        view.flushTable();
    }

    @Override
    public final void onItemChanged(@NotNull final FileDiffNode item, final boolean propertyModified,
        final boolean containmentModified)
    {
        if (containmentModified)
        {
            return;
        }

        request();
    }

    @Override
    public final void onBatchEnd()
    {
        SwtUi.runInSwtThread(new CompareJobFinisher(this));
    }

    public CompareJob(@NotNull final SynchronizeSession co)
    {
        super(300, false);
        compare = co;
    }

    final SynchronizeSession compare;
}
