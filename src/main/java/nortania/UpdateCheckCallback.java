package nortania;

import com.miratra.sync.gui.SwtUi;

/**
 * Result handler for interactive checks; every outcome is shown to the user in a dialog.
 */
final class UpdateCheckCallback implements UpdateCheckCallback2 {
	final DialogOwner updater;
	final ConnectionGate request;
    final UpdateChecker updater2;

	UpdateCheckCallback(UpdateChecker checker, DialogOwner dialogOwner, ConnectionGate gate) {
		updater2 = checker;
		updater = dialogOwner;
		request = gate;
	}

	@Override
	public final void onBuildAvailable(UpdateInfo info) {
		if (info == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		SwtUi.checkSwtThread();

		// If the build can be fetched, the user is offered an in-app download; otherwise only a
		// link to the release is shown.
		if (UpdateChecker.canFetchUpgrade(updater2, info)) {
			CheckBoxDialog dialog = new CheckBoxDialog("Check for New Version", new StringBuilder().append("A new version of ").append(GuiUtils.getProductName()).append(" is available.").toString(),
			        "It's recommended to update to the new version.", "Download", false, "Automatically download program updates", updater);
			dialog.open(new ConfirmUpgradeAction(this, dialog, info));
			return;
		}

		NewVersionDialog versionDialog = new NewVersionDialog(
		        info.getMessage() != null ? info.getMessage() : new StringBuilder().append("A new version of ").append(GuiUtils.getProductName()).append(" is available.").toString(),
		        info.getTitle(), null, UpdateChecker.withReferrer(updater2, info.getUrl()), true, updater);

		versionDialog.show(ResultCallback.NOOP);

		// Read after show() returns; ticking the box turns on automatic downloads for later
		// background checks.
		if (versionDialog.isAutoDownload()) {
            updater2.settings.setUpdateAction(UpdateAction.DOWNLOAD);
        }
	}

	@Override
	public final void onNoUpgradePossible(ReleaseInfo info) {
		if (info == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

		NewVersionDialog versionDialog = new NewVersionDialog(info.getSummary(), info.getDownloadPath(), null, UpdateChecker.withReferrer(updater2, info.getUrl()), false, updater);

		versionDialog.show(ResultCallback.NOOP);

		// Records the release name as the stored update action so it is remembered after being
		// shown.
		updater2.settings.setUpdateAction(info.getName());
	}

	@Override
	public final void onMajorVersionAvailable(ReleaseDetails details) {
		if (details == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

		NewVersionDialog versionDialog = new NewVersionDialog(details.getSummary(), details.getDownloadPath(), UpdateChecker.upgradeNote(updater2.freeUpgradeDate, details, updater2.currentBuild), UpdateChecker.withReferrer(updater2, details.getUrl()), false,
		        updater);

		versionDialog.show(ResultCallback.NOOP);
	}

	@Override
	public final void onError(MergeLayout error) {
		if (error == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		SurveyDialog.open(error, updater2.parentWindow, updater);
	}

	@Override
	public final void onNoNewerVersion() {
		DialogButtonBuilder.postWarningMessage("Check for New Version", "No newer version found.", "You are already using the latest version.", false, updater);
	}

	@Override
	public final void onCheckFailed(String details) {
		if (details == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		DialogButtonBuilder.postInfoMessage("Check for New Version", "Checking for new versions has failed.", new StringBuilder().append("Details: ").append(details).toString(), false, updater);
	}

}
