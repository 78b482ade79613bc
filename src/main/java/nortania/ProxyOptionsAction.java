/*
 * Opens a ConfigurationPage on the owning dialog's setting name, proxy settings and gate,
 * discarding its result through ResultCallback.NOOP.
 */
package nortania;

final class ProxyOptionsAction extends Action2 {
	private ProxyOptionsPage owner;

	ProxyOptionsAction(final ProxyOptionsPage owner, final String text) {
		super(text);
		this.owner = owner;
	}

	@Override
	protected final void performAction() {
		new ConfigurationPage(owner.settingName, owner.settings, owner.gate, owner.getOwner()).show(ResultCallback.NOOP);
	}
}
