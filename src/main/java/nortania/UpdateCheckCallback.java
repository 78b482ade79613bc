/*
 * Shows the results of an interactive update check as dialogs owned by the given DialogOwner. A
 * new version that can be fetched gets a download confirmation, whose primary action runs through
 * ConfirmUpgradeAction. Otherwise a NewVersionDialog shows the version and a link, and its
 * auto-download box is read once it closes. Release info, major releases, surveys, "no updates"
 * and errors each get their own dialog or message.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

final class UpdateCheckCallback implements UpdateCheckCallback2 {
	/**
	 * Owner for every dialog opened here, also passed on to the fetch by UpgradeRunnable.
	 */
	final DialogOwner updater;
	final ConnectionGate request;
    /**
     * Gives ConfirmUpgradeAction and UpgradeRunnable their route to the checker's settings, job
     * queue and fetcher.
     */
    final UpdateChecker updater2;

	UpdateCheckCallback(UpdateChecker checker, DialogOwner dialogOwner, ConnectionGate gate) {
		updater2 = checker;
		updater = dialogOwner;
		request = gate;
	}

	@Override
	public final void onNewVersion(UpdateInfo info) {
		if (info == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		// Must be called on the SWT thread, because dialogs are created here.
		SwtUi.checkSwtThread();

		// The same test as the background path, so a new build that cannot be fetched still gets
		// an informational dialog instead of a download offer.
		if (UpdateChecker.canFetchUpgrade(updater2, info)) {
			CheckBoxDialog dialog = new CheckBoxDialog("Check for New Version", new StringBuilder().append("A new version of ").append(GuiUtils.getProductName()).append(" is available.").toString(),
			        "It's recommended to update to the new version.", "Download", false, "Automatically download program updates", updater);
			dialog.show(new ConfirmUpgradeAction(this, dialog, info));
			return;
		}

		final NewVersionDialog versionDialog = new NewVersionDialog(
		        info.getMessage() != null ? info.getMessage() : new StringBuilder().append("A new version of ").append(GuiUtils.getProductName()).append(" is available.").toString(),
		        info.getName(), null, UpdateChecker.withReferrer(updater2, info.getLocation()), true, updater);

		versionDialog.show(new ResultCallback() {
			@Override
			public void onResult(int result) {
				// Read once the dialog has closed; ticking the box turns on automatic downloads for
				// later background checks.
				if (versionDialog.isAutoDownload()) {
		            updater2.settings.setMode(UpdateAction.DOWNLOAD);
		        }
			}
		});
	}

	@Override
	public final void onNewInfo(ReleaseInfo info) {
		if (info == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

		// Only the summary, download path and link are shown; the release name is used just to
		// mark it as known.
		NewVersionDialog versionDialog = new NewVersionDialog(info.getSummary(), info.getDownloadPath(), null, UpdateChecker.withReferrer(updater2, info.getUrl()), false, updater);

		versionDialog.show(ResultCallback.NOOP);

		// Records the release name as known so it is not shown again.
		updater2.settings.addKnownInfo(info.getName());
	}

	@Override
	public final void onNewMajor(ReleaseDetails details) {
		if (details == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

		// Major releases get the upgrade note that follows from the free upgrade date.
		NewVersionDialog versionDialog = new NewVersionDialog(details.getSummary(), details.getDownloadPath(), UpdateChecker.upgradeNote(updater2.freeUpgradeDate, details, updater2.currentBuild), UpdateChecker.withReferrer(updater2, details.getUrl()), false,
		        updater);

		versionDialog.show(ResultCallback.NOOP);
	}

	@Override
	public final void onNewSurvey(MergeLayout error) {
		if (error == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		// The survey opens over the checker's parent window, with this callback's dialog owner.
		SurveyDialog.open(error, updater2.parentWindow, updater);
	}

	@Override
	public final void onNoUpdates() {
		DialogButtonBuilder.postWarningMessage("Check for New Version", "No newer version found.", "You are already using the latest version.", false, updater);
	}

	@Override
	public final void onError(String details) {
		if (details == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		// The failure text from the check is shown after "Details: ".
		DialogButtonBuilder.postInfoMessage("Check for New Version", "Checking for new versions has failed.", new StringBuilder().append("Details: ").append(details).toString(), false, updater);
	}

}
