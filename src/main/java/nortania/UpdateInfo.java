/*
 * Immutable description of one offered build, parsed from a version element. It holds the build
 * number, display name, download location, optional message and note, and a FetchSpec that is null
 * when no update-url was given.
 */
package nortania;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

final class UpdateInfo {
	private final int build;
	private final String name;
	private final URL location;
	private final String message;
	private final String note;
	private final FetchSpec updateSchedule;

	public UpdateInfo(
			final int build,
			final String name,
			final URL location,
			final String message,
			final String note,
			final FetchSpec updateSchedule) {
		this.build = build;
		this.name = name;
		this.location = location;
		this.message = message;
		this.note = note;
		this.updateSchedule = updateSchedule;
	}

	/**
	 * NotifyResultsTask compares this against the running build and the highest known build.
	 */
	public final int getBuild() {
		return build;
	}

	@NotNull
	public final String getName() {
		String result = name;
		return result;
	}

	public final URL getLocation() {
		return location;
	}

	public final String getMessage() {
		return message;
	}

	public final String getNote() {
		return note;
	}

	public final FetchSpec getUpdateSchedule() {
		return updateSchedule;
	}
}
