/*
 * Notification that UpdateRequest publishes when an update download begins; execute writes a fixed
 * title saying the user will be notified again once the download succeeds.
 */
package nortania;

import com.miratra.sync.gui.SettingsCallback;
import org.jetbrains.annotations.NotNull;

final class DownloadStartedNotification extends Command {

	DownloadStartedNotification(UpdateRequest owner, String id, String unused, String category, Severity severity, LicenseToken icon, boolean url) {

		super(id, unused, category, severity, null, true);
	}

	@Override
	public final void execute(@NotNull SettingsCallback caption) {

		caption.setTitle("After the new version has been downloaded successfully, you will be notified again.");
	}
}
