/*
 * Notification carrying a caller-supplied message, which execute writes as its title;
 * UpdateRequest publishes it as a warning for update results that are not installation failures.
 */
package nortania;

import com.miratra.sync.gui.SettingsCallback;
import org.jetbrains.annotations.NotNull;

final class ProblemNotification extends Command {

	private String message;

	ProblemNotification(UpdateRequest owner, String id, String unused, String id2, Severity severity, LicenseToken icon, boolean url, String message) {

		super(id, null, id2, severity, null, true);
		this.message = message;
	}

	@Override
	public final void execute(@NotNull SettingsCallback caption) {

		caption.setTitle(message);
	}

}
