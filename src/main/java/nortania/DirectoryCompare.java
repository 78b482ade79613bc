/*
 * Builds a tree of DiffFolder nodes that pairs the children of two directories by name. Each
 * folder's files and subfolders are listed on both sides and filtered. File entries are made only
 * for accepted folders, and each is compared by the chosen comparator as it is created. Subfolders
 * are walked recursively and kept in the tree only when they or a descendant were accepted.
 * Progress is reported per subfolder and can cancel the walk.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class DirectoryCompare {

	private static final AppLogger log = LogManager.getLogger( "nortania.directoryCompare" );

	/**
	 * Recursion detection is on unless the system property turns it off.
	 */
	private static final boolean detectRecursion = SystemProperties.getBoolean( "directoryCompare.detectRecursion", true );

	/**
	 * Shared content comparator, used for every comparison that is not a quick compare.
	 */
	public static final FileComparator defaultCache = new ContentFileComparator( new TextFileDetector( 1024 ) );

	/**
	 * Returns null when either argument is null or is not a directory; otherwise returns the
	 * filled root, with its status refreshed.
	 */
	public static DiffFolder compareDirectories(
			@Nullable final File left,
			@Nullable final File right,
			final CompareOptions options,
			final ProgressTracker progress,
			final DialogOwner dialogOwner
	) throws CancelException {
		if ( (left == null) || (right == null) ) {
			return null;
		}
		final DiffRoot d1 = new DiffRoot( left );
		if ( !d1.isDirectory() ) {
			return null;
		}
		final DiffRoot d2 = new DiffRoot( right );
		if ( !d2.isDirectory() ) {
			return null;
		}
		progress.report( DialogStrings.appendSpacedEllipsis( "Comparing" ) );
		final DiffFolder root = DiffFolder.create( d1, d2 );
		final CompareOptions options1 = options;
		FileComparator comparer;
		// A quick compare uses TimestampComparer with a cutoff time; the cutoff is 0 when no age
		// threshold is set.
		if ( !options.isQuickCompare() ) {
			comparer = defaultCache;
		} else {
			long oldestFileTimestamp = 0L;
			if ( options1.isUseFileAgeThreshold() ) {
				final long daysMillis = 86400L * 1000L;
				final int milliseconds = options1.getFileAgeThreshold();
				// The threshold is a count of days: a value of 7 sets the cutoff 7 × 86,400,000 =
				// 604,800,000 ms before now, computed in long arithmetic.
				oldestFileTimestamp = System.currentTimeMillis() - milliseconds * daysMillis;
			}
			comparer = new TimestampComparer( oldestFileTimestamp );
		}
		compareNodes(root, new FileEntryFactory( comparer ), new DirectoryNodeFactory(), options.getFilter().createFilter(), progress, dialogOwner );
		root.refreshStatus();
		return root;
	}

	/**
	 * Returns true when this folder was accepted or any subfolder was kept, which tells the caller
	 * whether to attach this folder.
	 */
	private static boolean compareNodes(
			final DiffFolder parentFolder,
			final ComponentFactory fileFact,
			final ComponentFactory folderFact,
			final EntryFilter filter,
			final ProgressTracker progress,
			final DialogOwner dialogOwner
	) throws CancelException {
		boolean modified = false;
		final FileIndex leftFiles = new FileIndex();
		final FileIndex leftFolders = new FileIndex();
		classifyChildren( parentFolder.getLeftFile(), parentFolder.getFolderPath(), filter, leftFiles, leftFolders );
		final FileIndex rightFiles = new FileIndex();
		final FileIndex rightFolders = new FileIndex();
		classifyChildren( parentFolder.getRightFile(), parentFolder.getFolderPath(), filter, rightFiles, rightFolders );
		boolean accept = false;
		final DiffFolder ancestor = parentFolder.getParent();
		// An accepted parent makes every descendant accepted without asking the filter.
		if ( (ancestor != null) && ancestor.isAccepted() ) {
			accept = true;
		} else {
			accept = filter.accepts( parentFolder.getFolderPath() );
		}
		parentFolder.setAccepted( accept );
		if ( accept ) {
			final List files = createEntries( leftFiles, rightFiles, parentFolder, fileFact, dialogOwner );
			parentFolder.setItems( files );
			modified = accept;
		}
		// Subfolder entries are built and walked even when this folder is not accepted, so
		// accepted folders deeper down are still found.
		final List subFolders = createEntries( leftFolders, rightFolders, parentFolder, folderFact, dialogOwner );
		parentFolder.clearSubFolders();
		for (int i = 0; i < subFolders.size(); i++) {
			final DiffFolder subFolder = (DiffFolder) subFolders.get(i);
			final String relationType = GuiUtils.getExtension(parentFolder.getFolderPath());
			progress.report(DialogStrings.appendSpacedEllipsis(new StringBuilder().append("Comparing ").append(relationType).toString()));
			progress.update(i, subFolders.size());
			// Throws CancelException when the user cancels, which ends the whole walk.
			progress.check();
			if (compareNodes(subFolder, fileFact, folderFact, filter, progress.subTracker(i, subFolders.size()), dialogOwner)) {
				parentFolder.addSubFolder( subFolder );
				modified = true;
			}
		}
		return modified;
	}
	
	/**
	 * Makes one entry for each left name, matched with the right name found for it, and then one
	 * entry for each right name that has no left match.
	 */
	private static List createEntries(
			final FileIndex leftNames,
			final FileIndex rightNames,
			final DiffFolder root,
			final ComponentFactory fact,
			final DialogOwner dialogOwner
	) {
		final List result = new ArrayList();
		for ( File left : leftNames.getFiles() ) {
			File matchingRight = rightNames.findFile( left.getName() );
			// The right name is passed only when a match was found under a different name; an
			// exact match or no match gives null.
			final String pathRight = left == null || matchingRight == null ? null
					: left.getName().equals(matchingRight.getName() ) ? null : matchingRight.getName();
			addEntry( left == null ? null : left,pathRight, root, fact, result, dialogOwner );
		}
		for ( File right : rightNames.getFiles() ) {
			if ( leftNames.findFile(right.getName() ) == null ) {
				addEntry( right == null ? null : right, null, root, fact, result, dialogOwner );
			}
		}
		return result;
	}
	
	private static void addEntry(
			@Nullable final File pathA,
			@Nullable final String pathB,
			final DiffFolder root,
			final ComponentFactory fact,
			final List result,
			final DialogOwner dialogOwner
	) {
		// An entry whose creation throws IOException is reported to the user and left out of the
		// result.
		try {
			result.add( fact.createEntry( pathA.getName(), pathB, root, ProgressMonitor.NONE ) );
		} catch ( IOException ex ) {
			ErrorReporter.reportIoError( ex, dialogOwner );
		}
	}
	
	/**
	 * Sorts the children of folder into files and subfolders that the filter does not reject; a
	 * null folder adds nothing, and children that are neither files nor directories are skipped.
	 */
	private static void classifyChildren(
			@Nullable final File folder,
			final RepoPath path,
			final EntryFilter filter,
			final FileIndex files,
			final FileIndex folders
	) {
		if ( folder == null ) {
			return;
		}
		RepoPath folderPath = null;
		Iterator it = FileUtils2.listChildren( folder ).iterator();
		while ( it.hasNext() ) {
			File child = (File) it.next();
			if ( child.isFile() ) {
				// Files are kept when rejectsFile is false, and folders when rejectsPath is false.
				if ( !filter.rejectsFile( path, child.getName() ) ) {
					files.addFile( child );
				}
			} else if ( child.isDirectory() ) {
				// The folder's canonical path is resolved once, on the first subdirectory, and
				// reused for the others.
				if ( detectRecursion && Platform.hasUnixFileSeparator() ) {
					try {
						if ( folderPath == null ) {
							folderPath = RepoPath.parse( folder.getCanonicalPath() );
						}
						final RepoPath canonicalChildPath = RepoPath.parse( child.getCanonicalPath() );
						// A child whose canonical path is an ancestor of the folder leads back up
						// the tree, for example through a symbolic link, and would make the walk
						// recurse without end.
						if (canonicalChildPath.isAncestorOf(folderPath)) {
							log.info( "Skipping " + child + ", because of detected recursion" );
							continue;
						}
					} catch ( IOException ex ) {
						// When canonical paths cannot be resolved, the child is still subject to
						// the filter as usual.
						log.warnException( "failed to detect canonical path - can't detect recursion", ex );
					}
				}
				if ( !filter.rejectsPath( path, child.getName() ) ) {
					folders.addFile( child );
				}
			}
		}
	}

}
