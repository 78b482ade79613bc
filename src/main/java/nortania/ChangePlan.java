package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Copy/Delete plan for the files of a {@link DiffFolder}.
 * A change plan contains all applicable files changes. All file changes can be implemented
 * only in one direction. 
 * @see SyncExecutor
 */
public final class ChangePlan {
	private final List items;
	private final PathResolver resolver;

	/**
	 * Walks depth first and appends to result: all changed files of a folder, then each subfolder
	 * (only if changed) followed by its contents.
	 */
	public static List collectItems(final DiffFolder root, final List result) {
		List fileNodes = root.getItems();
		for (Iterator iterator = fileNodes.iterator(); iterator.hasNext();) {
			FileDiffNode fileNode = (FileDiffNode) iterator.next();
            if (hasNothingToApply(fileNode)) {
            	continue;
            }
			result.add(fileNode);
		}

		final List subfolders = root.getSubFolders();
		for(Iterator i = subfolders.iterator(); i.hasNext();) {
			DiffFolder subfolder = (DiffFolder) i.next();
			// A subfolder counts as changed when it exists on one side only or has a pending
			// rename; its children are collected either way.
			boolean isChanged = 
				subfolder.getStatus() == DiffStatus.ONLY_LEFT
						|| subfolder.getStatus() == DiffStatus.ONLY_RIGHT
						|| subfolder.getRightNameIfDifferent() != null;
			if (isChanged) {
				result.add(subfolder);		
			}
			collectItems(subfolder, result);
		}

		return result;
	}

	public static ChangePlan createPlan(
			final List items,
			final PathResolver resolver) {
		if (items == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (resolver == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// Returns null when nothing needs a copy or delete, so callers must check for null.
		if (!containsChanges(items, resolver)) {
			return null;
		}
		return new ChangePlan(items, resolver);
	}

	public static ChangePlan createPlanFrom(
			final DiffFolder root,
			final PathResolver resolver) {
		final List items = collectItems(root, new ArrayList());
		// Returns null when there is no file item, even if folder items exist.
		if (!hasFileItem(items)) {
			return null;
		}
		return new ChangePlan(items, resolver);
	}

	private ChangePlan(final List items, final PathResolver resolver) {
		super();
		if (items == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (resolver == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.items = new ArrayList(items);
		this.resolver = resolver;
	}

	/**
	 * Gets the underlying path resolver.	
	 * @return the resolver to determine actual file paths and operation, never null
	 */
	public final PathResolver getResolver() {
		if (resolver == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return resolver;
	}

	/**
	 * Number of files to be copied
	 * @return the number of files to be copied
	 */
	public final int countCopies() {
		int result = 0;
		for(Iterator i = items.iterator(); i.hasNext();) {
			Object item = i.next();
			// Folder items are skipped, so only files are counted.
			if (!(item instanceof FileDiffNode)) {
				continue;
			}
			FileDiffNode node = (FileDiffNode) item;
			if (resolver.needsCopy(node)) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Number of files to be deleted.
	 * @return the number of files to be deleted
	 */
	public final int countDeletes() {
		int result = 0;
		for(Iterator i = items.iterator(); i.hasNext();) {
			Object item = i.next();
			if (!(item instanceof FileDiffNode)) {
				continue;
			}
			FileDiffNode node = (FileDiffNode) item;
			if (resolver.needsDelete(node)) {
				result++;
			}
		}
		return result;
	}

    /**
     * Create a synchronizer from a change plan.
     * @param shouldRemoveEmptyDirs true if empty destination sub-directories should
	 *  be removed, false otherwise
     * @param ignoreFileFilters  true to include folder items as well, false for file items only
     * @param statusHandler  receive file status updates
     * @param fileLocks an aquirer used to lock a file while it is changed
     * @return the created synchronizer
     */
    public final SyncExecutor createExecutor(final boolean shouldRemoveEmptyDirs,
    										 final boolean ignoreFileFilters,
											 final ChangeNotifier statusHandler,
											 final FileLocks fileLocks) {
    	if (fileLocks == null) {
    		throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    	}
    	final List copysList = new ArrayList();
        // When this is true, folder items are kept as well, which enables folder creation,
        // deletion and rename.
        if (ignoreFileFilters) {
        	copysList.addAll(items);
        } else {
            for (Iterator i = items.iterator(); i.hasNext();) {
                Object item = i.next();
                if (item instanceof FileDiffNode) {
                    copysList.add(item);
                }
            }
        }
        // Passes no null check on statusHandler; SyncExecutor rejects a null one.
        return new SyncExecutor(copysList, resolver, shouldRemoveEmptyDirs, statusHandler, fileLocks);
    }

    private static boolean containsChanges(
    		final List items,
    		final PathResolver resolver) {
    	if (items == null) {
    		throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    	}
    	if (resolver == null) {
    		throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    	}
        for (Iterator i = items.iterator(); i.hasNext();) {
            // Every item must be a FileDiffNode; a folder item throws ClassCastException.
            final FileDiffNode file = (FileDiffNode) i.next();
            if (resolver.needsCopy(file)
            		|| resolver.needsDelete(file)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasFileItem(final List items) {
        for (Iterator i = items.iterator(); i.hasNext();) {
            Object item = i.next();
            if (item instanceof FileDiffNode) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Unchanged files are left alone unless a rename is pending, that is unless the pending name is
	 * non-null.
	 */
	static boolean hasNothingToApply(final FileDiffNode fileNode) {
		return fileNode.getResult() == FileDiffType.UNCHANGED && fileNode.getRightNameIfDifferent() == null;
	}
}
