/*
 * Notification offering a survey with three links: vote, remind me later and skip. execute writes
 * the survey's result title and the links, separated by bars, and setHint handles the chosen id.
 * Voting opens the survey dialog and withdraws the notification. Reminding only withdraws it, and
 * skipping first records the survey title as known.
 */
package nortania;

import com.miratra.sync.gui.SettingsCallback;
import com.miratra.sync.gui.SwtUi;
import org.jetbrains.annotations.NotNull;

final class SurveyNotification extends Command {

	private final String VOTE_ACTION = toCommandId("vote");

	private final String REMIND_ACTION = toCommandId("remind-later");

	private final String SKIP_ACTION = toCommandId("skip");

	private MergeLayout survey;

	private SettingsStore2 updateSettings;

	SurveyNotification(UpdateRequest owner, String id, String msecs, String title, Severity severity, LicenseToken icon, boolean url, MergeLayout survey,
			SettingsStore2 updateSettings) {

		super(id, null, title, severity, null, false);

		this.owner = owner;
		this.survey = survey;
		this.updateSettings = updateSettings;
	}

	private UpdateRequest owner;

	@Override
	public final void execute(@NotNull SettingsCallback caption) {

		caption.setTitle(survey.getResultTitle());
		caption.setIndex(2);
		// Spaces become non-breaking spaces so each link label stays on one line.
		caption.setPair(survey.getLeftTitle().replace(' ', '\u00A0'), VOTE_ACTION);
		caption.setTitle("\u00A0|\u00A0");
		caption.setPair("Remind\u00A0me\u00A0later", REMIND_ACTION);
		caption.setTitle("\u00A0|\u00A0");
		caption.setPair("Skip\u00A0survey", SKIP_ACTION);
	}

	@Override
	public final void setHint(@NotNull String itemId) {

		if (itemId.equals(VOTE_ACTION)) {
			SurveyDialog.open(survey, owner.settings, SwtUi.getNotifier().getDialogOwner());
			owner.updateService.unpublish(this, false);

		} else
			if (itemId.equals(REMIND_ACTION)) {
				owner.updateService.unpublish(this, false);

			} else
				if (itemId.equals(SKIP_ACTION)) {
					updateSettings.addKnownSurvey(survey.getTitle());
					// Only skip passes true to unpublish; vote and remind pass false.
					owner.updateService.unpublish(this, true);
				}
	}
}
