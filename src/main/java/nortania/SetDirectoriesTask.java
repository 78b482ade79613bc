/*
 * Applies newly chosen directories. It clears the filter, enables the table only if both paths
 * exist as directories, installs the profile's filter and then notifies every session listener.
 */
package nortania;

import java.io.File;

final class SetDirectoriesTask implements Runnable {
	private SynchronizeSession session;
	private File leftDirectory;
	private File rightDirectory;
	private SyncProfile profile;

	SetDirectoriesTask(SynchronizeSession session0, File leftDirectory0, File rightDirectory0, SyncProfile profile0) {
		this.session=session0;
		this.leftDirectory=leftDirectory0;
		this.rightDirectory=rightDirectory0;
		this.profile=profile0;
	}

	@Override
	public final void run() {
		session.settings.setFilter(null);
		// Example: a left path that is null or names a file leaves the table disabled.
		session.setTableEnabled(leftDirectory != null && leftDirectory.isDirectory() && rightDirectory != null && rightDirectory.isDirectory());
		session.settings.setFilter(profile.getFilterConfiguration());

		for (Updatable listener : session.listeners) {
			listener.update();
		}
	}
}
