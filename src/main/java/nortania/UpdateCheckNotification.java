/*
 * Update-check notification that UpdateRequest.post builds. execute parses optional styled text
 * into the content and adds optional details, calling setIndex(1) first when text came before
 * them. It adds an Open Browser link when a URL is set. setHint opens that URL for the link and
 * otherwise launches the id itself. After accept, the optional onShown callback runs.
 */
package nortania;

import com.miratra.sync.gui.SettingsCallback;
import com.miratra.sync.gui.StyledTextBuilder;
import org.jetbrains.annotations.NotNull;

final class UpdateCheckNotification extends Command {

	private final String OPEN_BROWSER_ACTION = toCommandId("open-brower");

	private String text;

	private String details;

	private String url;

	private Runnable onShown;

	UpdateCheckNotification(UpdateRequest owner, String id, String unused, String category, Severity severity, LicenseToken icon, boolean url, String text,
			String origin, String url2, Runnable onShown) {

		super(id, unused, category, severity, null, true);

		this.text = text;
		this.details = origin;
		this.url = url2;
		this.onShown = onShown;
	}

	@Override
	public final void execute(@NotNull SettingsCallback caption) {

		if (text != null)
			StyledTextBuilder.parseInto(text, caption);

		if (details != null) {

			if (text != null)
				caption.setIndex(1);

			caption.setTitle(details);
		}

		if (url != null) {
			caption.setIndex(2);
			caption.setPair("Open Browser", OPEN_BROWSER_ACTION);
		}
	}

	@Override
	public final void setHint(@NotNull String id) {

		if (url != null && id.equals(OPEN_BROWSER_ACTION))
			BrowserLauncher2.launch(url);
		else
			BrowserLauncher2.launch(id);
	}

	@Override
	public final void accept(@NotNull NotificationPublisher updateService) {

		super.accept(updateService);

		if (onShown != null)
			onShown.run();
	}
}
