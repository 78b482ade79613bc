package nortania;

import org.jetbrains.annotations.NotNull;

public interface ConnectionGate {
	// Creates the no-op implementation once when this interface is initialized.
	boolean INITIALIZED = initialize();

	static boolean initialize() {
		new NoOpConnectionGate();
		return true;
	}

	String getName();

	boolean isEnabled();

	void runExclusive(final String reason, final @NotNull Runnable runnable);

	boolean isBusy();
}
