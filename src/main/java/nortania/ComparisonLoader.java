/*
 * Runs one directory comparison for a SynchronizeSession. It reads the compare options from the
 * profile settings and compares the session's left and right directories with progress and
 * cancellation tracking. It returns a CompareRefresher holding those settings and the resulting
 * folder.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;
import org.jetbrains.annotations.NotNull;

final class ComparisonLoader implements TaskFactory {
	final SynchronizeSession session;

	ComparisonLoader(SynchronizeSession session0) {
		this.session=session0;
	}

	@Override
	public final ActionVisitor create(@NotNull ProgressMonitor monitor, @NotNull CancelFlag canceler) throws CancelException {
		if (monitor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (canceler == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else {
			ProfileSettings config;
			DiffFolder folder;
			try {
				ProgressTracker tracker = ProgressTracker.of(monitor, canceler);
				config = session.fileCache.getProfileSettings();
				CompareOptions compareOptions = config.getCompareOptions();
				folder = DirectoryCompare.compareDirectories(session.leftDirectory,
						session.rightDirectory, compareOptions, tracker, session.options);
			} catch (CancelException ex) {
				// On cancellation the session reset runs on the UI thread before a fresh
				// CancelException is thrown.
				SwtUi.runNowOrSync(new LoadFailureTask(this));
				throw new CancelException();
			}

			return new CompareRefresher(this, config, folder);
		}
	}
}
