/*
 * When the options page is confirmed, builds a SyncExecutor from the page, using the action's
 * change support and file locks, and passes it inside an ApplyOperation to the session's executor.
 */
package nortania;

final class ApplyCommand extends ResultDispatcher
	{
	private SyncOptionsPage page;
	final ApplyAction action;

	ApplyCommand(ApplyAction applyAction,final SyncOptionsPage syncOptionsPage)
		{
		super();
		this.action=applyAction;
		this.page=syncOptionsPage;
		}

	@Override
	protected final void onPrimary()
		{
		final SyncExecutor task=this.page.createTask(this.action.session.getChangeSupport(),this.action.fileLocks);
		this.action.session.getExecutor().handle(new ApplyOperation(this,task));
		}
	}
