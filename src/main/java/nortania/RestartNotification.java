/*
 * Notification that UpdateRequest publishes after a download finishes. execute writes a restart
 * message and a Restart or Exit link, depending on whether the restart handler has a launcher. It
 * adds a Show Changelog link when a changelog URL is set. setHint maps those link ids to a restart
 * check or to opening the changelog in the browser.
 */
package nortania;

import com.miratra.sync.gui.SettingsCallback;
import org.jetbrains.annotations.NotNull;

final class RestartNotification extends Command {

	private UpdateRequest owner;

	RestartNotification(UpdateRequest owner, String selector, String content, String id2, Severity severity, LicenseToken icon, boolean url) {

		super(selector, content, id2, severity, null, false);
		this.owner = owner;
	}

	@Override
	public final void execute(@NotNull SettingsCallback caption) {

		String appName = GuiUtils.getProductName();

		caption.setTitle(appName + " needs to be restarted now for the changes to take effect.");
		caption.setIndex(2);
		caption.setPair(owner.restartHandler.hasLauncher() ? "Restart " + appName : "Exit " + appName, "restart");

		if (owner.changelogUrl != null) {
			caption.setTitle("\u00A0|\u00A0");
			caption.setPair("Show Changelog", "show-change-log");
		}
	}

	@Override
	public final void setHint(@NotNull String unused) {

		// These ids match the second arguments given to setPair in execute.
		if (unused.equals("restart"))
			owner.restartHandler.scheduleRestartCheck();
		else
			if (owner.changelogUrl != null && unused.equals("show-change-log"))
				BrowserLauncher2.launch(owner.changelogUrl);
	}
}
