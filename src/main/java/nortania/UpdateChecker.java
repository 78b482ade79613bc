/*
 * Starts update checks and the fetching of upgrades. checkInteractively and checkInBackground
 * queue an UpdateCheckJob whose callback either shows dialogs or notifies the ReleaseListener.
 * confirmLatestBuildDownload asks before fetching the latest build, and applyPendingUpgrade queues
 * an UpdateRunnable. The UpdateFetcher built in the constructor does the fetching and is reached
 * by callbacks and runnables through package fields. System properties can switch off background
 * checks, skip the recently-checked test, replace the latest-build URL and force an upgrade to it.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public final class UpdateChecker {
	static final AppLogger LOG = LogManager.getLogger("q.application.update");
	/**
	 * Read once at class load; when set, background checks ignore how recently the last check ran.
	 */
	private static final boolean forceUpdateCheck = SystemProperties.getBoolean("updateCheck.force", false);
	/**
	 * "updateCheck" wins when set, then "update-check", and the default is true. Only
	 * checkInBackground reads it.
	 */
	private static final boolean updateCheckEnabled = SystemProperties.getBoolean("updateCheck", SystemProperties.getBoolean("update-check", true));

	final UpdateFetcher upgrader;
	final ReleaseListener owner;
	final BugReportOptions jobQueue;
	final SettingsStore2 settings;
	private final HttpProxySettings connectionOptions;
	final Date freeUpgradeDate;
	final String edition;
	final FileCompareIcons parentWindow;
	private final String productName;
	private final URL checkUrl;
	final BuildInfo2 currentBuild;
	private final boolean enabled;
	final URL latestBuildUrl;

	public UpdateChecker(ReleaseListener owner, URL checkUrl, BuildInfo2 currentBuild, boolean enabled, Date freeUpgradeDate, FileCompareIcons parentWindow, String edition,
	        SettingsStore2 settings, HttpProxySettings connectionOptions, String productName, BugReportOptions jobQueue, DigestAlgorithm errorHandler, String defaultUrl) {

		// freeUpgradeDate and defaultUrl are not checked and may be null; upgradeNote handles a
		// null date with a generic note.
		if (owner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		if (checkUrl == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
		if (currentBuild == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
		if (parentWindow == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
		if (edition == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }
		if (settings == null) {
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        }
		if (connectionOptions == null) {
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        }
		if (productName == null) {
            throw new IllegalArgumentException("Argument 9 for @NotNull parameter must not be null");
        }
		if (jobQueue == null) {
            throw new IllegalArgumentException("Argument 10 for @NotNull parameter must not be null");
        }
		if (errorHandler == null) {
            throw new IllegalArgumentException("Argument 11 for @NotNull parameter must not be null");
        }
		this.checkUrl = checkUrl;
		this.currentBuild = currentBuild;
		this.enabled = true;
		this.parentWindow = parentWindow;
		this.productName = productName;
		this.freeUpgradeDate = freeUpgradeDate;
		this.edition = edition;
		this.settings = settings;
		this.connectionOptions = connectionOptions;
		this.owner = owner;
		this.jobQueue = jobQueue;

		// The system property replaces defaultUrl. A malformed URL is logged and leaves
		// latestBuildUrl null, which both latest-build methods test before use.
		String urlText = SystemProperties.getProperty("updateCheck.latestBuildUrl", defaultUrl);
		URL url = null;
		try {
			url = new URL(urlText);
		} catch (MalformedURLException e) {
			LOG.errorException(new StringBuilder().append("Invalid URL ").append(urlText).toString(), e);
		}
		latestBuildUrl = url;

		upgrader = new UpdateFetcher(currentBuild, connectionOptions, jobQueue, errorHandler);
	}

	public final void checkInteractively(ConnectionGate gate, DialogOwner dialogOwner) {
		if (gate == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		if (dialogOwner == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
		SwtUi.checkSwtThread();

		if (!enabled) {
			DialogButtonBuilder.postWarningMessage("Update Check", "Update Check has been disabled in the system properties.", "Please contact your administrator.", false, dialogOwner);
			return;
		}

		// Interactive checks run on this checker's own queue, and their results become dialogs
		// through UpdateCheckCallback.
		jobQueue.submit(new UpdateCheckJob(checkUrl, currentBuild, edition, true, settings, connectionOptions, gate, productName, new UpdateCheckCallback(this, dialogOwner, gate), dialogOwner));
	}

	/**
	 * The given queue runs the check and is also passed to InstallCheckCallback, which queues any
	 * automatic fetch on it.
	 */
	public final void checkInBackground(BugReportOptions options, ConnectionGate gate) {
		if (options == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		if (gate == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

		if ((!enabled) || (!updateCheckEnabled)) {
            return;
        }
		LOG.info("Checking for new version");
		// Checks run in order: global switches, then NONE mode, then the recent-check test, which
		// is skipped when forced.
		if (settings.getMode() == UpdateAction.NONE) {
			LOG.info("  ... disabled.");
			return;
		}

		if ((!forceUpdateCheck) && (settings.isCheckedRecently(currentBuild))) {
			LOG.info("  ... last check too early.");
			return;
		}
		LOG.info("  ... connecting.");

		// No dialog owner is passed, because background results are sent to the ReleaseListener.
		options.submit(new UpdateCheckJob(checkUrl, currentBuild, edition, false, settings, connectionOptions, gate, productName, new InstallCheckCallback(this, options, gate), null));
	}

	public final void confirmLatestBuildDownload(ConnectionGate gate, DialogOwner dialogOwner) {
		if (gate == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		SwtUi.checkSwtThread();
		// Without a usable latest-build URL nothing is shown; the error goes only to the log.
		if (latestBuildUrl == null) {
			LOG.error("No latest build URL configured.");
			return;
		}
		CheckBoxDialog dialog = new CheckBoxDialog("Check for Latest Build", "Are you sure to download the latest build?", "Only use the latest build if requested by the support team.",
		        "Get Latest Build", true, null, dialogOwner);

		// UpdateCheckTask receives the user's answer and carries the gate and owner for the fetch.
		dialog.show(new UpdateCheckTask(this, gate, dialogOwner));
	}

	public final void applyPendingUpgrade(ConnectionGate gate) {
		if (gate == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		// When the property is set, the latest build is scheduled before UpdateRunnable is queued,
		// so the queued runnable runs after it has been scheduled.
		if ((latestBuildUrl != null) && (SystemProperties.getBoolean("updateCheck.alwaysUpgradeToLatestBuild", false))) {
			upgrader.scheduleNextCheck(new FetchSpec(latestBuildUrl, 0, 0));
		}
		jobQueue.submit(new UpdateRunnable(this, gate));
	}

	/**
	 * Allows a fetch only when the info has a fetch spec, the current build has a number, the new
	 * build is higher, and the current build is at least spec.getRetries(). For example, current
	 * 100 and new 120 pass with getRetries() 90, but fail with 110; current 120 and new 120 fail
	 * as not newer.
	 */
	static boolean canFetchUpgrade(UpdateChecker u, UpdateInfo info) {
		FetchSpec spec = info.getUpdateSchedule();
		if (spec == null) {
			LOG.warn(new StringBuilder().append("No update-info specified for '").append(info.getName()).append("'.").toString());
			return false;
		}

		int buildNumber = info.getBuild();
		Integer integer = u.currentBuild.getBuildNumber();
		if (integer == null) {
			LOG.warn("Can't upgrade a local build.");
			return false;
		}
		if (integer >= buildNumber) {
			LOG.warn(new StringBuilder().append("Won't fetch older build '").append(info.getName()).append("'.").toString());
			return false;
		}
		if (integer < spec.getRetries()) {
			LOG.warn(new StringBuilder().append("Can't fetch update for incompatible changes at '").append(info.getName()).append("'.").toString());
			return false;
		}
		return true;
	}

	/**
	 * Adds the referrer and the escaped edition to a link, using "&" when a query is already
	 * present. For example, ".../download?lang=en" becomes
	 * ".../download?lang=en&referrer=program&edition=<edition>". A null URL gives null.
	 */
	static String withReferrer(UpdateChecker u, URL url) {
		if (url == null) {
            return null;
        }
		String s = url.toExternalForm();
		String query = new StringBuilder().append("referrer=program&edition=").append(GuiUtils.escapeProperty(u.edition, true)).toString();
		if (s.contains("?")) {
            return new StringBuilder().append(s).append("&").append(query).toString();
        }
		return new StringBuilder().append(s).append("?").append(query).toString();
	}

	/**
	 * The tests run in order. With no free upgrade date the note is generic. A release whose name
	 * equals the current major version is free. A release dated on or before the free upgrade date
	 * is also free. Anything later gets the expired-period text.
	 */
	static String upgradeNote(Date freeUpgradeDate, ReleaseDetails details, BuildInfo2 build) {

		if (freeUpgradeDate == null) {
			return "Please upgrade to this new version.";
		}

		if (CompareUtils.nullSafeEquals(details.getName(), build.getMajorVersion())) {
			return "You may upgrade to this new version for free.";
		}

		if (!details.getDate().after(freeUpgradeDate)) {
			return "You may upgrade to this major new version for *free* because it has been released within your free upgrade period.";
		}

		return "Note that this is a major new version, but your free upgrade period has already expired. You are welcome to evaluate the new version for free. If you like it, you may purchase an update license for a reduced price.";
	}
}
