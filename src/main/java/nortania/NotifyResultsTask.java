/*
 * Runs on the SWT thread with the items UpdateCheckJob parsed and compares each against the
 * product's current build and the known items in SettingsStore2. Each new item fires its own
 * listener callback, so one run may fire several. Only when none fires is a NoNewVersionTask
 * posted, which gives onNoUpdates. It reads the settings but does not itself record anything as
 * known.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;
import java.util.List;

final class NotifyResultsTask implements Runnable {
	final UpdateCheckJob owner;

	private String key;
	private UpdateInfo version;
	private ReleaseDetails major;
	private List<ReleaseInfo> infos;
	private MergeLayout survey;

	NotifyResultsTask(
			final UpdateCheckJob owner,
			final UpdateInfo version,
			final ReleaseDetails major,
			final List<ReleaseInfo> infos,
			final MergeLayout survey,
			final String key) {
		this.owner = owner;
		this.version = version;
		this.major = major;
		this.infos = infos;
		this.survey = survey;
		this.key = key;
	}

	public final void run() {
		final Integer curBuild = owner.product.getBuildNumber();
		boolean updateOrNotify = false;

		if (version != null) {
			// A version is reported only when it is newer than both the running build and the
			// known latest build; e.g. running 120, known 125, offered 124 stays silent. A null
			// current build suppresses it.
			if (curBuild != null && version.getBuild() > curBuild) {
				if (version.getBuild() > owner.settings.getKnownLatestBuild()) {
					UpdateCheckJob.log.info("Newer version " + version.getName() + " found.");
					owner.listener.onNewVersion(version);
					updateOrNotify = true;
				}
			}
		}

		if (major != null) {
			if (!major.getName().equals(owner.product.getMajorVersion())) {
				// With no stored date the known major date reads as the epoch, so any differently
				// named major with a real date counts as new.
				if (major.getDate().after(owner.settings.getKnownLatestMajorVersion())) {
					UpdateCheckJob.log.info("New major version " + major.getName() + " found.");
					owner.listener.onNewMajor(major);
					updateOrNotify = true;
				}
			}
		}

		for (ReleaseInfo info : infos) {
			final String name = info.getName();
			if (!owner.settings.isKnownInfo(name)) {
				UpdateCheckJob.log.info("New info " + name + " found.");
				owner.listener.onNewInfo(info);
				updateOrNotify = true;
			}
		}

		if (survey != null) {
			if (!owner.settings.isKnownSurvey(survey.getTitle())) {
				UpdateCheckJob.log.info("New survey '" + survey.getTitle() + "' found.");
				owner.listener.onNewSurvey(survey);
				updateOrNotify = true;
			}
		}

		if (!updateOrNotify) {
			UpdateCheckJob.log.info("No newer versions found for key " + key + ".");
			SwtUi.runInSwtThread(new NoNewVersionTask(this));
		}
	}
}
