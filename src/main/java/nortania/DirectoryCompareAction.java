/*
 * Runs synchronization from the directory comparison. The action is enabled only while the session
 * is idle and a comparison result exists. perform gathers the result's file nodes, opens the
 * synchronize dialog, and hands confirmation to a SynchronizeRunner, which reads this action's
 * package-visible fields.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.WindowBoundsRegistry;

/**
 * Synchronize action.
 *
 */
public final class DirectoryCompareAction
    extends ObjectAction
{
    private static List collectFiles(final DiffFolder folder)
    {
        // collectItems fills the given list with the folder's nodes; only file nodes are kept
        // below, so folder entries never reach the dialog.
        final List items = ChangePlan.collectItems(folder, new ArrayList());
        final List files = new ArrayList();
        for (final Iterator i = items.iterator(); i.hasNext();)
        {
            final DiffNode item = (DiffNode) i.next();
            if (item instanceof FileDiffNode)
            {
                files.add((FileDiffNode) item);
            }
        }
        return files;
    }

    @Override
    protected final boolean checkTarget(@NotNull final Object o)
    {
        final CompareSession compare = (CompareSession) o;
        if (compare.isActive())
        {
            return false;
        }
        // Without a current result there is nothing to synchronize, so the action stays disabled.
        if (compareSource.getCurrentResult() == null)
        {
            return false;
        }

        return true;
    }

    @Override
    protected final void perform(@NotNull final Object o)
    {
        final CompareSession compare = (CompareSession) o;

        final ProfileSource config = compareSource.getConfiguration();
        final SyncProfile profile = config.getProfile();

        // The checkpoint holder is used only when the current profile is still among the stored
        // profiles; otherwise history stays null and no sync time is recorded.
        CheckPointHolder history = null;
        if (config.getProfiles().contains(profile))
        {
            history = profile.getCheckPointHolder();
        }

        final DiffFolder folder = compareSource.getCurrentResult();
        final List items = collectFiles(folder);

        final SynchronizeDialog dialog = new SynchronizeDialog(items, history, settings, frame, parentFrame);
        dialog.show(new SynchronizeRunner(this, dialog, history));
    }

    public DirectoryCompareAction(@NotNull final CompareSession compare, @NotNull final DirectorySettings settings,
        @NotNull final SynchronizeSession compareSource, @NotNull final FileLocks options,
        @NotNull final WindowBoundsRegistry frame, @NotNull final DialogOwner parentFrame)
    {
        super(compare);
        this.settings = settings;
        this.compareSource = compareSource;
        this.options = options;
        this.frame = frame;
        this.parentFrame = parentFrame;
        compare.addAction(this);
    }

    private final DirectorySettings settings;
    /**
     * Package-visible so SynchronizeRunner can reach the session's change support and executor.
     */
    final SynchronizeSession compareSource;
    private final WindowBoundsRegistry frame;
    final DialogOwner parentFrame;
    final FileLocks options;
}
