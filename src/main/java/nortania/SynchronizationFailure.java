/*
 * Serves two roles. As a visitor it reports a stored IOException for the given window, and its
 * static classifyChanges turns comparison nodes into sync proposals by comparing each side's
 * modification time with the checkpoint time.
 */
package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class SynchronizationFailure
    implements ActionVisitor
{
    @Override
    public final void visit(@NotNull final DialogOwner frame)
    {
        ErrorReporter.reportIoErrorLater(error, frame);
    }

    public static List classifyChanges(final List items, final Date syncTime)
    {
        final long modificationThreshold = syncTime.getTime();
        final List classifiedItems = new ArrayList();
        for (final Iterator i = items.iterator(); i.hasNext();)
        {
            final FileDiffNode item = (FileDiffNode) i.next();
            // Unchanged pairs produce no entry, so the result can be shorter than items.
            if (item.getResult() == FileDiffType.UNCHANGED)
                continue;

            final Long leftModificationTime = item.getLeftModified();
            final Long rightModificationTime = item.getRightModified();

            // Only the right file exists, so decide compares its time with the checkpoint; for
            // example, with checkpoint 1000, right 1500 gives TO_LEFT with ADD and right 800 gives
            // TO_RIGHT with REMOVE.
            if (leftModificationTime == null)
            {
                GuiUtils.requireNotNull(rightModificationTime);
                classifiedItems.add(decide(rightModificationTime.longValue(), modificationThreshold, item,
                    SyncAction.TO_LEFT, SyncAction.TO_RIGHT));
                continue;
            }

            if (rightModificationTime == null)
            {
                GuiUtils.requireNotNull(leftModificationTime);
                classifiedItems.add(decide(leftModificationTime.longValue(), modificationThreshold, item,
                    SyncAction.TO_RIGHT, SyncAction.TO_LEFT));
                continue;
            }

            // Exactly one side changed after the checkpoint, and the newer side's content flows to
            // the older one. Both newer, both older, or any time equal to the checkpoint gives
            // CONFLICT; for example, checkpoint 1000, left 1200 and right 1500 is a conflict.
            if (leftModificationTime.longValue() < modificationThreshold
                && modificationThreshold < rightModificationTime.longValue())
            {
                classifiedItems.add(new ComparisonItemState(item, SyncAction.TO_LEFT, ChangeType.MODIFY));
            }
            else
                if (leftModificationTime.longValue() > modificationThreshold
                    && modificationThreshold > rightModificationTime.longValue())
                {
                    classifiedItems.add(new ComparisonItemState(item, SyncAction.TO_RIGHT, ChangeType.MODIFY));
                }
                else
                {
                    classifiedItems.add(new ComparisonItemState(item, SyncAction.CONFLICT, ChangeType.NONE));
                }
        }
        return classifiedItems;
    }

    private static ComparisonItemState decide(final long newContentTime, final long storedModificationTime,
        final FileDiffNode item, final SyncAction availableAction, final SyncAction missingAction)
    {
        // Strictly newer content yields the existing-side action as ADD, strictly older yields the
        // opposite action as REMOVE, and an exact tie is left as a conflict.
        if (newContentTime > storedModificationTime)
        {
            return new ComparisonItemState(item, availableAction, ChangeType.ADD);
        }
        if (newContentTime < storedModificationTime)
        {
            return new ComparisonItemState(item, missingAction, ChangeType.REMOVE);
        }

        return new ComparisonItemState(item, SyncAction.CONFLICT, ChangeType.NONE);
    }

    SynchronizationFailure(final SynchronizeOperation operation, final IOException exception)
    {
        error = exception;
    }

    private IOException error;
}
