/*
 * Runnable that, when run, passes the stored string to the settings store's addKnownInfo;
 * UpdateRequest uses it as an update notification's on-shown callback.
 */
package nortania;

final class CallbackRunnable implements Runnable {

	private SettingsStore2 callback;

	private String value;

	CallbackRunnable(UpdateRequest owner, SettingsStore2 callback, String value) {

		this.callback = callback;
		this.value = value;
	}

	@Override
	public final void run() {

		callback.addKnownInfo(value);
	}
}
