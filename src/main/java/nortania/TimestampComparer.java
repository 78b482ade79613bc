/*
 * Decides whether a file pair differs using cheap checks before a full content comparison. If both
 * files are older than the cutoff, or have equal length and equal modification time, the pair
 * counts as unchanged; otherwise the content comparator decides. readContentType always reports
 * TEXT.
 */
package nortania;

import java.io.File;

final class TimestampComparer implements FileComparator {
	private final FileComparator contentComparer =
		new ContentFileComparator(new TextFileDetector(1024));
	private final long cutoffTime;

	public TimestampComparer(final long cutoffTime) {
		super();
		this.cutoffTime = cutoffTime;
	}

	@Override
	public final ContentKind readContentType(final File file) {
		return ContentKind.TEXT;
	}

	@Override
	public final FileDiffType compareContents(
			final File master,
			final File slave,
			final ProgressMonitor progress) {
		//
		// Check timestamp cutoffTime.
		//
		final long masterTime = master.lastModified();
		final long slaveTime = slave.lastModified();
		// Example: with a cutoff of 1000, times 900 and 950 give UNCHANGED even if the contents
		// differ, while 900 and 1200 go on to the next checks.
		if (masterTime < cutoffTime && slaveTime < cutoffTime) {
			return FileDiffType.UNCHANGED;
		}
		//
		// Same size and timestamp are treated as unchanged.
		//
		if (master.length() == slave.length() && masterTime == slaveTime) {
			return FileDiffType.UNCHANGED;
		}
		//
		// Compare contents.
		//
		return contentComparer.compareContents(master, slave, progress);
	}
}
