/*
 * Handles confirmation of the synchronize dialog: it reads the selected proposals and options from
 * the dialog and starts the synchronization through the owning action's session, locks and window.
 */
package nortania;

import java.util.Date;
import java.util.List;

final class SynchronizeRunner
    extends DialogCallback
{
    @Override
    protected final void onConfirm()
    {
        // The checkpoint holder is dropped unless the dialog asks to store the time.
        final CheckPointHolder effectiveHistory = (task.isStoreTime() ? history : null);

        final List selectedItems = task.getSelectedItems();
        // With nothing selected, only the checkpoint is updated to now, with no confirmation and
        // no file operation.
        if (selectedItems.isEmpty())
        {
            if (effectiveHistory != null)
            {
                effectiveHistory.setCheckPoint(new Date());
            }
            return;
        }

        final boolean pruneEmpty = task.isPruneEmpty();
        SynchronizeOperation.start(selectedItems, action.options, action.compareSource.getChangeSupport(),
            action.compareSource.getExecutor(), pruneEmpty, effectiveHistory, action.parentFrame);
    }

    SynchronizeRunner(final DirectoryCompareAction compareAction, final SynchronizeDialog dialog,
        final CheckPointHolder checkPointHolder)
    {
        action = compareAction;
        task = dialog;
        history = checkPointHolder;
    }

    private SynchronizeDialog task;
    private CheckPointHolder history;
    private DirectoryCompareAction action;
}
