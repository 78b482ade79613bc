package nortania;

/**
 * Frees the reporter's dialog slot whatever the result code is.
 */
final class ResetHandler implements ResultCallback {

	private OpenTaskRunnable owner;

	ResetHandler(OpenTaskRunnable createTaskForm) {
		this.owner = createTaskForm;
	}

	@Override
	public final void onResult(int result) {
		this.owner.reporter.reportHandler = null;
	}
}
