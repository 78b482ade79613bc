/*
 * Dialog result handler that runs the Runnable given to setResult when onPrimary is called.
 */
package nortania;

final class RunnableTask extends ResultDispatcher {
	private Runnable onSuccess;

	RunnableTask(DeferredDialog2 host, Runnable onSuccess) {
		this.onSuccess = onSuccess;
	}

	@Override
	protected final void onPrimary() {
		this.onSuccess.run();
	}
}
