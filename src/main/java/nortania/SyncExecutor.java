/*
 * Carries out a copy and delete run on disk. For folder nodes execute creates, deletes or renames
 * the target folder; for file nodes doFileAction copies the source over the target, or deletes a
 * target whose source is gone, while holding the file's lock. Items run in reverse
 * DiffNodeComparator order inside one notifier batch, so listeners get onBatchEnd once even when
 * an exception ends the run. Folders touched during the run are optionally pruned when empty, then
 * refreshed and dropped from their parent when neither side exists any more. buildConfirmMessage
 * words the prompt from copy and delete counts.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A copy or delete job.
 * @see ChangePlan
 */
public final class SyncExecutor {
	/**
	 * Private copy of the caller's list, sorted in place by execute.
	 */
	private final List items;
	private final PathResolver pathResolver;
	/**
	 * When true, execute passes the touched folders to pruneEmptyDirectories.
	 */
	private final boolean pruneEmpty;

	private final ChangeNotifier notifier;
	/**
	 * Lock holder that doFileAction acquires and releases around each file change.
	 */
	private final FileLocks reporter;

	/**
	 * Builds the confirmation message for a change plan.
	 * @param copyCount   number of files to copy
	 * @param deleteCount number of files to delete
	 * @return the message
	 */
	public static String buildConfirmMessage(final int copyCount, final int deleteCount) {
		// Example: counts 3 and 1 give "Do you really want to copy 3 files and delete 1 target
		// file?".
		StringBuffer message = new StringBuffer();
		message.append("Do you really want to ");

		appendCount(copyCount, message, "copy", null);
		// " and " is added only when both counts are positive, because appendCount writes nothing
		// for a zero count.
		if (copyCount > 0 && deleteCount > 0) {
			message.append(" and ");
		}
		appendCount(deleteCount, message, "delete", "target");

		message.append("?");
		return message.toString();
	}

	public SyncExecutor(
			final List items,
			final PathResolver pathResolver,
			final boolean pruneEmpty,
			final ChangeNotifier notifier,
			final FileLocks reporter) {
		super();
		if (items == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (pathResolver == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (notifier == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (reporter == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		// Copied so that the in-place sort in execute never reorders the caller's list.
		this.items = new ArrayList(items);
		this.reporter = reporter;
		this.notifier = notifier;
		this.pathResolver = pathResolver;
		this.pruneEmpty = pruneEmpty;

	}

	public final void execute(final long timestampActual, final ProgressMonitor progress, final CancelFlag cancelFlag)
			throws IOException, CancelException {
		if (progress == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (cancelFlag == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		// Shared comparator that doFileAction uses to re-compare each copied file.
		final FileComparator cache = DirectoryCompare.defaultCache;
		final List touchedFolders = new ArrayList();

		//
		// Sort and reverse.
		//
		Collections.sort(this.items, new DiffNodeComparator());
		// Nodes are processed in the reverse of DiffNodeComparator's order.
		Collections.reverse(this.items);

		//
		// Sync. Now process files and folders.
		//
		notifier.beginBatch();
		try {
			for (final Iterator iterItems = new ProgressIterator(this.items, progress); iterItems.hasNext();) {
				final DiffNode node = (DiffNode) iterItems.next();
				progress.report(
					DialogStrings.appendSpacedEllipsis("Processing '" + node.getPathRelation().getPath() + '\''));
				//
				// Diff node.
				//
				if (node instanceof DiffFolder) {
					final DiffFolder folderNode = (DiffFolder) node;

					//
					// Create (or delete) folder.
					//
					final File fromFolder = pathResolver.getSourceFile(folderNode);
					final File toFolder = pathResolver.getTargetFile(folderNode);

					// Three cases: the source folder exists but the target does not, so the target
					// is created; the source is gone and the target is an empty directory, so it
					// is deleted; or both exist and a different right name is pending, so the
					// folder is renamed. A non-empty target without a source is left for pruning.
					if (fromFolder.isDirectory() && !toFolder.isDirectory()) {
						toFolder.mkdirs();
					} else if (!fromFolder.isDirectory() && toFolder.isDirectory() && toFolder.listFiles().length == 0) {
						deleteFile(toFolder);
					} else if (fromFolder.isDirectory() && toFolder.isDirectory() && folderNode.getRightNameIfDifferent() != null) {
						//
						// Rename folder.
						//
						final File existingFolder = new File(toFolder.getParentFile(), folderNode.getRightNameIfDifferent());
						if (!existingFolder.renameTo(toFolder)) {
							throw new IOException(
								"Could not rename '" + existingFolder + "' to '" + toFolder + '\'');
						}
						folderNode.clearName();
					}

					//
					// Touched folders will be refreshed later.
					//
					touchedFolders.add(folderNode);
					if (folderNode.getParent() != null) {
						touchedFolders.add(folderNode.getParent());
					}
				}
				//
				// Sync. Now we have a file node.
				//
				else {
					final FileDiffNode fileNode = (FileDiffNode) node;
					// A selection can hold unchanged files, left alone as in ChangePlan.collectItems.
					if (ChangePlan.hasNothingToApply(fileNode)) {
						continue;
					}

					doFileAction(
						pathResolver,
						fileNode,
						timestampActual,
						cache,
						touchedFolders,
						notifier,
						reporter);
					//
					// Cancelled?
					//
					CancelException.checkCancelled(cancelFlag);
				}
			}

			final List allTouched;
			// Pruning returns every folder it visited, including parents it queued, so the refresh
			// below also covers cascaded deletions.
			if (pruneEmpty) {
				allTouched = pruneEmptyDirectories(touchedFolders, pathResolver, cancelFlag);
			} else {
				allTouched = touchedFolders;
			}

			//
			// Sort again and refresh all folders.
			//
			Collections.sort(allTouched, new DiffNodeComparator());
			Collections.reverse(allTouched);

			// Each folder's status is refreshed; a folder that no longer exists on either side is
			// removed from its parent, and a root folder with no parent is always kept.
			for (Iterator iterItems = allTouched.iterator(); iterItems.hasNext();) {
				DiffFolder nextFolder = (DiffFolder) iterItems.next();
				nextFolder.refreshStatus();

				final DiffFolder parent = nextFolder.getParent();
				if (!nextFolder.getLeftFile().isDirectory()
						&& !nextFolder.getRightFile().isDirectory()
						&& parent != null) {
					parent.removeSubFolder(nextFolder);
				}
			}
		} finally {
			notifier.endBatch();
		}
	}

	private static List pruneEmptyDirectories(
			final List items,
			final PathResolver resolver,
			final CancelFlag cancelFlag)
			throws IOException, CancelException {
		if (items == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (resolver == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (cancelFlag == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		final List result = new ArrayList();

		//
		// Sort and reverse.
		//
		Collections.sort(items, new DiffNodeComparator());
		Collections.reverse(items);

		// Worklist: each folder taken from the front goes into the result. If its source is gone
		// and its target is an empty directory, the target is deleted and the parent is queued,
		// because it may now be empty too. For example, deleting empty target c queues b, and b is
		// deleted as well if its source is also gone.
		while (items.size() > 0) {
			DiffFolder nextFolder = (DiffFolder) items.remove(0);
			result.add(nextFolder);

			DiffFolder parent = nextFolder.getParent();
			if (parent != null) {
				File fromFolder = resolver.getSourceFile(nextFolder);
				File toFolder = resolver.getTargetFile(nextFolder);
				if (!fromFolder.isDirectory() && toFolder.isDirectory()) {
					String[] subFiles = toFolder.list();
					// A null listing (not readable as a directory) leaves the folder alone.
					if (subFiles != null && subFiles.length <= 0) {
						if (!toFolder.delete()) {
							throw new IOException("Directory '" + toFolder + "' could not be pruned.");
						}
						items.remove(nextFolder);
						items.add(parent);
						CancelException.checkCancelled(cancelFlag);
					}
				}
			}
		}

		return result;
	}

	private static void doFileAction(
			final PathResolver pathResolver,
			final FileDiffNode diffNode,
			final long actualTime,
			final FileComparator cache,
			final List touched,
			final ChangeNotifier notifier,
			final FileLocks reporter)
			throws IOException {
		// If the source exists the target is replaced by a copy; otherwise an existing target is
		// deleted; if neither exists nothing changes and nothing is recorded as touched.
		final File fromFile = pathResolver.getSourceFile(diffNode);
		final File toFile = pathResolver.getTargetFile(diffNode);
		final File toFolder = toFile.getParentFile();
		//
		// Copy a file.
		//
		FileDiffNode copied = null;
		// The lock is held across the whole copy or delete and released in the finally block,
		// before listeners are notified.
		reporter.acquire(diffNode);
		try {
			if (fromFile.exists()) {
				copied = diffNode;
				ensureDirectory(toFolder, actualTime);
				// The old target is deleted first, then the copy gets actualTime as its
				// modification time, the pending name is cleared and the pair is compared again
				// with the shared cache.
				deleteFile(toFile);
				FileUtils2.copyFile(fromFile, toFile);
				toFile.setLastModified(actualTime);
				copied.clearName();
				copied.compareContents(ProgressMonitor.NONE, cache);
				touched.add(copied.getParent());
			} else {
				//
				// Delete a file.
				//
				if (toFile.exists()) {
					deleteFile(toFile);
					final DiffFolder parent = diffNode.getParent();
					// A deleted file is taken out of its parent folder node, and only copied nodes
					// are reported to the notifier.
					parent.removeItem(diffNode);
					touched.add(parent);
				}
			}
		} finally {
			reporter.release(diffNode);
		}
		//
		// Refresh node.
		//
		if (copied != null) {
			notifier.notifyChanged(diffNode, true);
		}
	}

	private static void deleteFile(final File file) throws IOException {
		// A file that is already missing counts as success; only a failed delete of an existing
		// file throws.
		if (!file.exists()) {
			return;
		}
		if (!file.delete()) {
			throw new IOException("Could not delete '" + file + "'.");
		}
	}

	private static void appendCount(
			final int numFiles,
			final StringBuffer message,
			final String verb,
			final String kind) {
		// Zero writes nothing, and the plural "s" is added only for counts above 1, e.g. "delete 1
		// target file" versus "copy 2 files".
		if (numFiles == 0) {
			return;
		}

		message.append(verb);
		message.append(" ");
		message.append(numFiles);
		if (kind != null) {
			message.append(" ");
			message.append(kind);
		}
		message.append(" file");
		if (numFiles > 1) {
			message.append("s");
		}
	}

	/**
	 * Recursively creates missing ancestors first, top-down, and gives each newly created
	 * directory actualTime as its modification time; an existing folder ends the recursion.
	 */
	private static void ensureDirectory(final File toFolder, final long actualTime)
			throws IOException {
		if (toFolder.exists()) {
			return;
		}
		ensureDirectory(toFolder.getParentFile(), actualTime);
		if (!toFolder.mkdir()) {
			throw new IOException("Directory '" + toFolder + "' could not be created.");
		}
		toFolder.setLastModified(actualTime);
	}
}
