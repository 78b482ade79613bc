/*
 * A warning dialog titled with the proxy dialog title that shows a message and details and offers
 * buttons to open proxy configuration, cancel and retry. Its three fields are package-visible so
 * ProxyOptionsAction can hand them to the configuration page.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

final class ProxyOptionsPage extends AbstractMessageDialog {
	final String settingName;
	final HttpProxySettings settings;
	final ConnectionGate gate;

	public ProxyOptionsPage(
			final @NotNull String message,
			final @NotNull String details,
			final @NotNull String settingName,
			final @NotNull HttpProxySettings settings,
			final @NotNull ConnectionGate gate,
			final @NotNull DialogOwner parent) {
		super(WARNING, DialogStrings.getProxyDialogTitle(), message, details, parent);
		this.settingName = settingName;
		this.settings = settings;
		this.gate = gate;
	}

	@Override
	protected final Button addButtons(final @NotNull DialogButtonBuilder builder, final @NotNull MnemonicAssigner mnemonics) {
		builder.addButton(new ProxyOptionsAction(this, DialogStrings.appendEllipsis(DialogStrings.getProxyDialogTitle())), DialogResult.AFFIRMATION);
		createButton(DialogStrings.getCancel(), -1, DialogResult.CANCEL, builder, null);
		// The Retry button, created last, is what this method returns.
		return createButton(DialogStrings.getRetryLabel(), 2, DialogResult.AFFIRMATION, builder, null);
	}
}
