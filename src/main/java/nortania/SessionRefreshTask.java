/*
 * Re-compares one file of the current session result in the background. run must be called on the
 * SWT thread; it resolves the stored path against the current result and hands the node to the
 * session executor as a SyncOperation, which reads the notifier and file locks from this task.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;
import org.jetbrains.annotations.NotNull;

final class SessionRefreshTask implements Runnable
	{
	final ChangeNotifier notifier;
	private final RepoPath path;
	private final SynchronizeSession session;
	final FileLocks fileLocks;

	public SessionRefreshTask(
			final @NotNull RepoPath path,
			final @NotNull SynchronizeSession session,
			final @NotNull ChangeNotifier notifier,
			final @NotNull FileLocks fileLocks)
		{
		this.path=path;
		this.session=session;
		this.notifier=notifier;
		this.fileLocks=fileLocks;
		}

	@Override
	public final void run()
		{
		SwtUi.checkSwtThread();
		final DiffFolder folder;
		// No result, or a path that no longer resolves, ends the run quietly with nothing
		// scheduled.
		if ((folder=this.session.getCurrentResult())==null)
			return;
		final FileDiffNode node;
		if ((node=(FileDiffNode)NodePaths.resolvePath(folder,this.path))==null)
			return;
		this.session.getExecutor().handle(new SyncOperation(this,node));
		}
	}
