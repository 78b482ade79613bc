/*
 * A gate that is always disabled, has an empty name, is never busy and runs each runnable at once
 * on the caller's thread, ignoring the reason.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class NoOpConnectionGate implements ConnectionGate {
	@SuppressWarnings("static-method")
	@Override
	public final boolean isEnabled() {
		return false;
	}

	@SuppressWarnings("static-method")
	@Override
	public final String getName() {
		return "";
	}

	@SuppressWarnings("static-method")
	@Override
	public final void runExclusive(final String reason, final @NotNull Runnable runnable) {
		runnable.run();
	}

	@SuppressWarnings("static-method")
	@Override
	public final boolean isBusy() {
		return false;
	}
}
