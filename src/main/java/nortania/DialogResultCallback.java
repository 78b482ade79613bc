/*
 * Maps the two outcomes of a LineSeparatorDialog: the primary outcome passes the dialog's
 * selectedSeparator to the consumer, while the secondary outcome runs the cancel action.
 */
package nortania;

/**
 * Dispatches the result of the dialog to the callback.
 */
final class DialogResultCallback extends ResultDispatcher {
	private Consumer callback;
	private LineSeparatorDialog dialog;
	private Runnable onCancelAction;

	DialogResultCallback(Consumer callback, LineSeparatorDialog dialog, Runnable onCancelAction) {
		super();
		this.callback = callback;
		this.dialog = dialog;
		this.onCancelAction = onCancelAction;
	}

	@Override
	protected final void onPrimary() {
		this.callback.accept(this.dialog.selectedSeparator);
	}

	@Override
	protected final void onSecondary() {
		this.onCancelAction.run();
	}
}
