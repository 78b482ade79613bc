package com.miratra.sync.gui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

import nortania.AppLogger;
import nortania.LogManager;
import nortania.Platform;

/**
 * Works around the focus reporting with Ubuntu's Ambiance and Radiance themes:
 * events which report the selected state for a control that does not actually
 * have the focus can be skipped.
 */
public final class UbuntuThemeHelper implements Listener {

	/**
	 * The installed instance, or null if not installed (e.g. not running on Linux).
	 */
	private static UbuntuThemeHelper instance;

	private static final AppLogger log = LogManager.getLogger ("q.ubuntuThemeUtils");

	/**
	 * This value is computed once by running "lsb_release -is" to determine if we
	 * are running on Ubuntu, and then cached here.
	 */
	private final boolean isUbuntu;

	/**
	 * This value is computed by querying the GTK theme with "gconftool" to
	 * determine if Ubuntu's Ambiance or Radiance theme is being used. Null
	 * implies that this value needs to be recalculated.
	 */
	private Boolean ambianceTheme;

	/**
	 * Initializes this {@link UbuntuThemeHelper} on Linux. On Ubuntu, a
	 * {@link Display} listener is added that is fired whenever the system
	 * settings change. The theme is determined lazily on the first call to
	 * {@link #shouldSkipEvent(Event)}.
	 *
	 * @param display The Display object to which the settings listener will be added.
	 */
	public static void install(@NotNull final Display display) {
		// Install and shouldSkipEvent both read and write the static instance, so they must run on
		// the SWT thread.
		SwtUi.checkSwtThread();

		if (!Platform.isLinux())
			return;

		// Constructing the helper runs lsb_release synchronously, so install blocks the UI thread
		// until that command returns.
		instance = new UbuntuThemeHelper(display);
	}

	/**
	 * Checks if the given event should be skipped. This decision is based on
	 * whether we're running on an Ubuntu machine with the Ambiance or Radiance
	 * theme loaded.
	 *
	 * @param e The SWT {@link Event} to analyze.
	 *
	 * @return true if the event reports the selected state for a control which
	 *         does not have the focus while such a theme is active, false if the
	 *         event should be handled normally.
	 */
	public static boolean shouldSkipEvent(@NotNull final Event e) {
		SwtUi.checkSwtThread();
		if (instance == null)
			return false;
		if (!instance.isUbuntu)
			return false;
		// The theme is queried only when unknown; a settings change resets it to null, so the
		// command runs again on the next check.
		if (instance.ambianceTheme == null)
			instance.ambianceTheme = instance.matchesCommandOutput ( //
					"/usr/bin/gconftool --get /desktop/gnome/interface/gtk_theme", // NON-NLS
					"ambiance", // NON-NLS
					"radiance"); // NON-NLS // Ambiance radiance variation

		// Never null here: the branch above has just assigned a result if the field was null.
		@SuppressWarnings("ConstantConditions")
		final boolean shouldSkip = instance.ambianceTheme;

		// The event reports the selected state; skip it if the control does not
		// actually have the focus
		if (shouldSkip) {
			final boolean hasFocusDetail = (e.detail & SWT.SELECTED) != 0;
			// The cast assumes every event passed in comes from a Control; any other widget type
			// throws ClassCastException.
			final boolean actuallyHasFocus = ((Control) e.widget).isFocusControl();

			if (hasFocusDetail && !actuallyHasFocus)
				return true;
		}

		// Otherwise, don't cancel the event
		return false;
	}

	private UbuntuThemeHelper(@NotNull final Display display) {
		// Only "Ubuntu" in any letter case matches; a failed command yields false, so the Display
		// listener is never added.
		this.isUbuntu = matchesCommandOutput("/usr/bin/lsb_release -is", "ubuntu"); // NON-NLS

		if (isUbuntu)
			display.addListener(SWT.Settings, this);
	}

	/**
	 * Called when the system settings change.
	 */
	@Override
	public final void handleEvent(final Event e) {
		// The theme may have changed, so it is determined again on the next check.
		ambianceTheme = null;
	}

	/**
	 * Returns true if the trimmed output equals any of the values, ignoring case. Any IOException
	 * is logged and counts as no match.
	 */
	private boolean matchesCommandOutput(
			@NotNull final String command,
			@NotNull final String... values) {
		final String commandResult;
		try {
			commandResult = runCommand(command).trim();
		} catch (IOException e) {
			log.errorException("Could not run " + command, e);
			return false;
		}

		for (String value : values)
			if (value.equalsIgnoreCase(commandResult))
				return true;

		return false;
	}

	@NotNull
	private static String runCommand(@NotNull final String command) throws IOException {
		log.info("Executing " + command);

		// The command string is split on whitespace by Runtime.exec, with no shell, so arguments
		// must not contain quotes or pipes.
		final Process process = Runtime.getRuntime().exec(command);
		try (final InputStream stream = process.getInputStream()) {
			final BufferedReader reader = new BufferedReader (new InputStreamReader (stream));
			final StringBuilder sb = new StringBuilder ();
			// Lines are joined without separators, so multi-line output becomes one string. Only
			// stdout is read; stderr is left unconsumed.
			for (String line = reader.readLine (); line != null; line = reader.readLine ())
				sb.append (line);

			final String result = sb.toString ();
			log.info ("Output: " + result);

			return result;
		}
	}
}
