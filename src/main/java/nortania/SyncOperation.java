/*
 * Background step that re-compares one file node under its file lock and then always marks it
 * unchanged and tells the notifier it changed. The result is null on success, or an ErrorResult
 * that reports the IOException to the user.
 */
package nortania;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

final class SyncOperation implements TaskFactory
	{
	private FileDiffNode node;
	private SessionRefreshTask task;

	SyncOperation(final SessionRefreshTask sessionRefreshTask,final FileDiffNode fileDiffNode)
		{
		this.task=sessionRefreshTask;
		this.node=fileDiffNode;
		}

	@Override
	public final ActionVisitor create(final @NotNull ProgressMonitor monitor,final @NotNull CancelFlag cancelFlag)
		{
		if (monitor==null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (cancelFlag==null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		try
			{
			// If acquire itself throws, release is not called; once acquired, the inner finally
			// releases the lock even when the compare fails.
			this.task.fileLocks.acquire(this.node);
			try
				{
				// The compare passes ProgressMonitor.NONE, not the given monitor, so this step
				// reports no progress.
				this.node.compareContents(ProgressMonitor.NONE,DirectoryCompare.defaultCache);
				this.node.resolveChildren();
				}
			finally
				{
				this.task.fileLocks.release(this.node);
				}
			}
		catch (final Exception exc)
			{
			// I/O failures arrive undeclared; anything else is passed on.
			if (!(exc instanceof IOException))
				throw exc;
			return new ErrorResult(this,(IOException)exc);
			}
		finally
			{
			// Runs on success and on failure alike, so listeners always hear about the node, even
			// after an error.
			this.node.markUnchanged();
			this.task.notifier.notifyChanged(this.node,true);
			}
		return null;
		}
	}
