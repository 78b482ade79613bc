/*
 * Handles the primary button of the upgrade confirmation dialog. If its box is ticked, automatic
 * downloading is turned on, and then the upgrade fetch is queued on the checker's job queue.
 */
package nortania;

final class ConfirmUpgradeAction extends ResultDispatcher {
	private CheckBoxDialog dialog;
	final UpdateInfo info;
	final UpdateCheckCallback callback;

	ConfirmUpgradeAction(UpdateCheckCallback callback, CheckBoxDialog dialog, UpdateInfo info) {
		super();
		this.dialog = dialog;
		this.info = info;
        this.callback = callback;
	}

	@Override
	protected final void onPrimary() {
		if (dialog.isChecked()) {
			callback.updater2.settings.setMode(UpdateAction.DOWNLOAD);
		}
		callback.updater2.jobQueue.submit(new UpgradeRunnable(this));
	}
}
