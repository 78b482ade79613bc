package nortania;

/**
 * Schedules a session refresh when the refresh dialog is confirmed.
 */
final class ReloadCommand extends ResultDispatcher
	{
	private ReloadSelectionHandler handler;

	ReloadCommand(final ReloadSelectionHandler reloadSelectionHandler)
		{
		super();
		this.handler=reloadSelectionHandler;
		}

	@Override
	protected final void onPrimary()
		{
		this.handler.session.scheduleRefresh();
		}
	}
