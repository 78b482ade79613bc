/*
 * Runs on the job queue. It records the new version's fetch spec, then calls fetchUpdate with
 * false and no dialog owner, as suits a background check.
 */
package nortania;

final class InstallRunnable implements Runnable {
	private UpdateInfo info;
	private InstallCheckCallback callback;

	InstallRunnable(InstallCheckCallback callback, UpdateInfo info) {
		this.callback = callback;
		this.info = info;
	}

	@Override
	public final void run() {
		callback.updater.upgrader.scheduleNextCheck((FetchSpec) GuiUtils.requireNotNull(info.getUpdateSchedule()));
		callback.updater.upgrader.fetchUpdate(false, callback.request, callback.updater.owner, null);
	}
}
