/*
 * Receives the results of a background update check, where no dialog owner exists. A new version
 * is fetched by InstallRunnable when downloads are automatic and canFetchUpgrade allows it.
 * Otherwise it is passed to the ReleaseListener with the settings store, as are release info,
 * major releases and surveys. "No updates" and errors are dropped without any notice.
 */
package nortania;

final class InstallCheckCallback implements UpdateCheckCallback2 {
	final UpdateChecker updater;
	private BugReportOptions queue;
	final ConnectionGate request;

	InstallCheckCallback(UpdateChecker u, BugReportOptions options, ConnectionGate gate) {
		updater = u;
		queue = options;
		request = gate;
	}

	@Override
	public final void onNewVersion(UpdateInfo info) {
		if (info == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

		// DOWNLOAD mode alone is not enough. canFetchUpgrade also rejects a missing fetch spec,
		// local builds, builds that are not newer, and incompatible ones, and those cases fall
		// through to a notification.
		if ((updater.settings.getMode() == UpdateAction.DOWNLOAD) && (UpdateChecker.canFetchUpgrade(updater, info))) {
			this.queue.submit(new InstallRunnable(this, info));
			return;
		}

		// When the info carries no message, a default "A new version of <product> is available."
		// is used. The link gets the referrer query from withReferrer.
		updater.owner.notifyStatus(info.getBuild(),
		        info.getMessage() != null ? info.getMessage() : new StringBuilder().append("A new version of ").append(GuiUtils.getProductName()).append(" is available.").toString(),
		        info.getNote(), UpdateChecker.withReferrer(updater, info.getLocation()), updater.settings);
	}

	@Override
	public final void onNewInfo(ReleaseInfo info) {
		if (info == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		updater.owner.notifyUpdate(info.getName(), info.getSummary(), info.getDownloadPath(), UpdateChecker.withReferrer(updater, info.getUrl()), updater.settings);
	}

	@Override
	public final void onNewMajor(ReleaseDetails details) {
		if (details == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		// The note text depends on the free upgrade date and the current major version; see
		// upgradeNote.
		updater.owner.notifyRelease(details.getName(), details.getSummary(), details.getDownloadPath(),
		        UpdateChecker.upgradeNote(updater.freeUpgradeDate, details, updater.currentBuild), UpdateChecker.withReferrer(updater, details.getUrl()), updater.settings);
	}

	@Override
	public final void onNewSurvey(MergeLayout error) {
		if (error == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		updater.owner.notifyBuild(error, updater.settings);
	}

	@Override
    public final void onNoUpdates() {
	}

	@Override
	public final void onError(String details) {
		if (details == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
	}
}
