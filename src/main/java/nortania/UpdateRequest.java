/*
 * Receives update-check events and turns each into a notification on the update service. Status,
 * release and update events go through post and get the id update-check- plus a mode word, so
 * events of the same mode share an id. A survey event publishes a survey notification. Download
 * start and end publish notifications that share the id update-fetch- plus the version. Results
 * show an error dialog for installation failures and publish a warning otherwise. The notification
 * and runnable classes read the package-visible fields.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;
import org.jetbrains.annotations.NotNull;

public final class UpdateRequest implements ReleaseListener {

	static final AppLogger LOG = LogManager.getLogger("sc.updateCheck");

	public UpdateRequest(@NotNull NotificationPublisher updateService, @NotNull Restarter restartHandler,
			String changelogUrl, String downloadBaseUrl, @NotNull FileCompareIcons settings) {

		this.updateService = updateService;
		this.restartHandler = restartHandler;
		this.changelogUrl = changelogUrl;
		this.downloadBaseUrl = downloadBaseUrl;
		this.settings = settings;
	}

	final NotificationPublisher updateService;

	final Restarter restartHandler;

	final String changelogUrl;

	final String downloadBaseUrl;

	final FileCompareIcons settings;

	@Override
	public final void notifyStatus(int beta, @NotNull String buildTime, String updateTitle, String updateUrl,
			@NotNull SettingsStore2 updateSettings) {

		post("version", String.valueOf(beta), buildTime, updateTitle, null, updateUrl, null);
	}

	@Override
	public final void notifyRelease(@NotNull String betaTitle, @NotNull String betaText, @NotNull String releaseText, @NotNull String majorTitle,
			String majorUrl, @NotNull SettingsStore2 updateSettings) {

		post("major", null, betaText, releaseText, majorTitle, majorUrl, null);
	}

	@Override
	public final void notifyUpdate(@NotNull String buildTime, @NotNull String updateTitle, @NotNull String updateText, String updateUrl,
			@NotNull SettingsStore2 updateSettings) {

		// Only this case sets a callback: when the notification is accepted, the build time is
		// recorded as known info in the update settings.
		post("info", buildTime, updateTitle, updateText, null, updateUrl,
				new CallbackRunnable(this, updateSettings, buildTime));
	}

	@Override
	public final void notifyBuild(@NotNull MergeLayout survey, @NotNull SettingsStore2 updateSettings) {

		// Each survey gets its own id from its title.
		updateService.publish(
				new SurveyNotification(this, "survey-" + survey.getTitle(), null, survey.getSubtitle(), Severity.INFO, null, false, survey, updateSettings));
	}

	@Override
	public final void onBegin(@NotNull String buildTime, int beta) {

		updateService.publish(new DownloadStartedNotification(this, "update-fetch-" + buildTime, "start",
				"Started downloading version " + buildTime + " (build " + beta + ").", Severity.INFO, null, true));
	}

	@Override
	public final void onEnd(@NotNull String buildTime, int beta) {

		// The preload runs on the settings' resource executor and is skipped when no download base
		// URL is set.
		if (downloadBaseUrl != null)
			settings.getResources().execute(new PreloadUpdateRunnable(this, beta));

		updateService.publish(new RestartNotification(this, "update-fetch-" + buildTime, "success",
				"Successfully downloaded version " + buildTime + " (build " + beta + ").", Severity.INFO, null, false));

		// The restart handler starts only after the restart notification has been published.
		restartHandler.start("The downloaded program update should be applied now.");
	}

	@Override
	public final void onResult(@NotNull UpdateOutcome outcome, @NotNull String title, @NotNull String text) {

		// Installation failures show an error dialog on the notifier's shell; other outcomes
		// become a warning whose id includes the current time in milliseconds, so repeated
		// problems get distinct ids.
		if (outcome == UpdateOutcome.INSTALLATION_BROKEN || outcome == UpdateOutcome.INSTALLATION_COULD_NOT_BE_UPDATED)
			DialogButtonBuilder.postErrorMessage("Check for New Version", title, text, true, SwtUi.getNotifier().getShell());
		else
			updateService.publish(new ProblemNotification(this, "update-fetch-problem-" + System.currentTimeMillis(), null, title, Severity.WARNING, null,
					true, text));
	}

	/**
	 * Arguments map onto UpdateCheckNotification in this order: field as its third argument,
	 * unopenedText as the category, suffix as the styled text, prefix as the details, ownerHwnd as
	 * the browser URL and plan as the on-shown callback.
	 */
	private void post(@NotNull String mod, String field, String unopenedText, String suffix, String prefix, String ownerHwnd, Runnable plan) {

		updateService.publish(new UpdateCheckNotification(this, "update-check-" + mod, field, unopenedText, Severity.INFO, null, true, suffix, prefix, ownerHwnd, plan));
	}
}
