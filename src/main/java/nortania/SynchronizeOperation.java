/*
 * Builds and runs a two-sided synchronization. start splits the selected proposals into a
 * left-to-right and a right-to-left plan and asks for confirmation with the total copy and delete
 * counts. On confirmation SynchronizeStarter creates this task factory, and create then executes
 * both plans under one timestamp and progress range and records the checkpoint.
 */
package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Task which applies indicated changes between panels.
 *
 */
final class SynchronizeOperation
    implements TaskFactory
{
    public static void start(final List items, final FileLocks syncOptions, final ChangeNotifier changeNotifier,
        final TaskCallback callback, final boolean forceOpen, final CheckPointHolder timeHolder, final DialogOwner frame)
    {
        if (items == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (syncOptions == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        // Collect changes for left and right sides separately
        final List leftPlanItems = new ArrayList();
        final List rightPlanItems = new ArrayList();
        // Only selected items with a direction are planned: TO_RIGHT items go into the left plan,
        // TO_LEFT into the right plan, and CONFLICT or unselected items are skipped.
        for (final Iterator i = items.iterator(); i.hasNext();)
        {
            final ComparisonItemState item = (ComparisonItemState) i.next();
            if (item.isSelected())
            {
                final FileDiffNode comparisonItem = item.getItem();
                final SyncAction action = item.getAction();
                if (action == SyncAction.TO_RIGHT)
                {
                    leftPlanItems.add(comparisonItem);
                }
                else if (action == SyncAction.TO_LEFT)
                {
                    rightPlanItems.add(comparisonItem);
                }
            }
        }

        final ChangePlan leftPlan = ChangePlan.createPlan(leftPlanItems, new LeftToRightResolver());
        final ChangePlan rightPlan = ChangePlan.createPlan(rightPlanItems, new RightToLeftResolver());

        // createPlan can yield null, which the code treats as an empty side; with both sides null
        // no dialog appears and nothing runs.
        if (leftPlan == null && rightPlan == null)
        {
            return;
        }

        // The totals cover both plans for the confirmation text; for example, left 3 copies and 1
        // delete plus right 2 copies gives 5 copies and 1 delete.
        int copyCount = 0;
        int deleteCount = 0;
        if (leftPlan != null)
        {
            copyCount += leftPlan.countCopies();
            deleteCount += leftPlan.countDeletes();
        }
        if (rightPlan != null)
        {
            copyCount += rightPlan.countCopies();
            deleteCount += rightPlan.countDeletes();
        }

        final String message = "Press " + DialogStrings.getCancel() + " to abort.";
        final CheckBoxDialog dialog =
            new CheckBoxDialog("Synchronize", SyncExecutor.buildConfirmMessage(copyCount, deleteCount), message,
                "Synchronize", false, null, frame);
        // The operation itself is only built once the user confirms, inside SynchronizeStarter.
        dialog.show(new SynchronizeStarter(callback, leftPlan, rightPlan, syncOptions, changeNotifier, forceOpen,
            timeHolder));
    }

    private SynchronizeOperation(final ChangePlan leftPlan, final ChangePlan rightPlan, final FileLocks options,
        final ChangeNotifier context, final boolean forceOpen, final CheckPointHolder history)
    {
        if (options == null)
        {
            throw new IllegalArgumentException((new StringBuilder()).append("Argument ").append(2)
                .append(" for @NotNull parameter must not be null").toString());
        }

        // At least one plan must be present, matching the early return in start.
        GuiUtils.assertTrue(rightPlan != null || leftPlan != null);

        this.leftPlan = leftPlan;
        this.rightPlan = rightPlan;
        this.options = options;
        this.context = context;
        this.forceOpen = forceOpen;
        this.history = history;
    }

    @Override
    public final ActionVisitor create(@NotNull final ProgressMonitor monitor,
        @NotNull final CancelFlag cancellation)
        throws CancelException
    {
        // The span in which the operation may be stopped is marked during execution and always
        // cleared in finally, even on error.
        cancellation.setCancelable(true);

        try
        {
            // One timestamp serves both executions and the checkpoint, so the recorded checkpoint
            // matches the time handed to the executors.
            final Date time = new Date();

            // the left plan covers the first part of the progress range, the right plan the rest
            int leftScale = 0;
            if (leftPlan != null)
            {
                leftScale = leftPlan.countCopies() + leftPlan.countDeletes();
            }
            // scale is the total number of steps; for example, left 4 and right 6 give the left
            // monitor 0 to 4 and the right monitor 4 to 10, out of 10.
            int scale = leftScale;
            if (rightPlan != null)
            {
                scale = scale + rightPlan.countCopies() + rightPlan.countDeletes();
            }

            final ProgressMonitor leftMonitor = SubProgressMonitor.subRange(monitor, 0L, leftScale, scale);
            final ProgressMonitor rightMonitor = SubProgressMonitor.subRange(monitor, leftScale, scale, scale);

            // The left plan always runs before the right one; an exception in the left plan skips
            // the right plan.
            if (leftPlan != null)
            {
                leftPlan.createExecutor(forceOpen, false, context, options)
                    .execute(time.getTime(), leftMonitor, cancellation);
            }
            if (rightPlan != null)
            {
                rightPlan.createExecutor(forceOpen, false, context, options)
                    .execute(time.getTime(), rightMonitor, cancellation);
            }
            // The checkpoint is stored only after both plans finish; any exception, including
            // cancellation, skips it.
            if (history != null)
            {
                history.setCheckPoint(time);
            }
        }
        catch (final IOException e)
        {
            // The IO failure is logged and returned as a visitor that reports it; a null return
            // below means success.
            ACTION_KEY.errorException(e.getMessage(), e);
            return new SynchronizationFailure(this, e);
        }
        finally
        {
            cancellation.setCancelable(false);
        }

        return null;
    }

    /**
     * Package-visible entry used by SynchronizeStarter; the starter argument is not kept.
     */
    SynchronizeOperation(final ChangePlan leftPlan, final ChangePlan rightPlan, final FileLocks options,
        final ChangeNotifier context, final boolean forceOpen, final CheckPointHolder history,
        final SynchronizeStarter starter)
    {
        this(leftPlan, rightPlan, options, context, forceOpen, history);
    }

    private static final AppLogger ACTION_KEY = LogManager.getLogger("nortania.directory.synchronize");

    private final ChangePlan leftPlan;
    private final ChangePlan rightPlan;
    private final FileLocks options;
    private final ChangeNotifier context;
    private final boolean forceOpen;
    private final CheckPointHolder history;

}
