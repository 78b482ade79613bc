package nortania;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the sync and reports an IOException itself, so it never returns a deferred result.
 */
final class ApplyOperation implements TaskFactory
	{
	private SyncExecutor executor;
	private ApplyCommand command;

	ApplyOperation(ApplyCommand applyCommand,final SyncExecutor syncExecutor)
		{
		this.command=applyCommand;
		this.executor=syncExecutor;
		}

	@Override
	public final ActionVisitor create(final @NotNull ProgressMonitor monitor,final @NotNull CancelFlag cancelFlag) throws CancelException
		{
		if (monitor==null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (cancelFlag==null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		// The flag may be cancelled for the whole execution and is always reset to not cancelable
		// in finally, even when the execution throws.
		cancelFlag.setCancelable(true);
		try
			{
			this.executor.execute(System.currentTimeMillis(),monitor,cancelFlag);
			}
		catch (final IOException exc)
			{
			ApplyAction.LOG.errorException(exc.getMessage(),exc);
			ErrorReporter.reportIoErrorLater(exc,this.command.action.owner);
			return null;
			}
		finally
			{
			cancelFlag.setCancelable(false);
			}
		return null;
		}
	}
