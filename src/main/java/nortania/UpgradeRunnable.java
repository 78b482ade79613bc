/*
 * Runs on the job queue after the user confirms. It records the fetch spec, then calls fetchUpdate
 * with true and the callback's dialog owner, where InstallRunnable passes false and null.
 */
package nortania;

final class UpgradeRunnable implements Runnable {
	private ConfirmUpgradeAction action;

	UpgradeRunnable(ConfirmUpgradeAction action) {
		this.action = action;
	}

	@Override
	public final void run() {
		this.action.callback.updater2.upgrader.scheduleNextCheck((FetchSpec) GuiUtils.requireNotNull(this.action.info.getUpdateSchedule()));
		this.action.callback.updater2.upgrader.fetchUpdate(true, this.action.callback.request, this.action.callback.updater2.owner, this.action.callback.updater);
	}
}
