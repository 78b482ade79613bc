/*
 * Runs a background thread at minimum priority that takes FileDiffNode entries from a shared
 * queue, locks each one through FileLocks, compares its contents and, when line-based change
 * evaluation is on, counts its changed lines with ChangeProcessor. The queue is filled by enqueue,
 * which replaces it with the unresolved files of a folder tree, and by change notifications, which
 * put a node back at the front. The listener is told about every entry that is taken from the
 * queue, whether or not processing fails. The queue is guarded by this object's monitor, and wait
 * and notifyAll hand work to the thread.
 */
package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class CompareThread extends WorkerThread2 implements ChangeListener {

    private static final AppLogger log = LogManager.getLogger( "nortania.directory.changesThread" );

    /**
     * Holds FileDiffNode entries; index 0 is taken next. Every access happens while this object's
     * monitor is held.
     */
    private final List queue = new ArrayList();

    private final ChangeNotifier listener;
    private final FileLocks fileLocks;
    private final Settings settings;

    /**
     * Set by each enqueue call and passed to ChangeProcessor as its checkForUnchanged flag.
     */
    private boolean writeChanges;

    public CompareThread(
            @NotNull final FileLocks fileLocks,
            @NotNull final ChangeNotifier changesNotifier,
            @NotNull final Settings settingsStore
    ) {
        // The thread registers itself as a listener on the same notifier it reports to, and it
        // starts inside the constructor.
        super("Compare-Thread");
        this.fileLocks = fileLocks;
        this.listener = changesNotifier;
        this.settings = settingsStore;
        setPriority(Thread.MIN_PRIORITY);
        changesNotifier.addListener(this);
        start();
    }

    @Override
    protected final void execute()
    {
        final ContentFileComparator comparator = new ContentFileComparator(new TextFileDetector( Integer.MAX_VALUE ));
        while (true ) {
            final FileDiffNode entryDiff;
            entryDiff = nextFile();
            // nextFile returns null when it wakes and finds the queue empty, and the loop simply
            // asks again.
            if ( entryDiff == null) {
                continue;
            }
            try {
                log.debug("Processing file " + entryDiff.getPathRelation() + ".");
                try {
                    entryDiff.compareContents(ProgressMonitor.NONE, comparator);
                    // Even on continue, the inner finally releases the lock and the outer finally
                    // notifies the listener.
                    if (entryDiff.getResult() == FileDiffType.UNCHANGED ) {
                        continue;
                    }
                    if (entryDiff.getFileInfo() == ContentKind.BINARY) {
                        continue;
                    }
                    final boolean countModifiedLines = this.settings.getProfileSettings().getCompareOptions().isEvaluateLineBasedChanges();
                    if (countModifiedLines) {
                        new ChangeProcessor(entryDiff).buildChanges(this.writeChanges);
                    }
                } finally {
                    // Releases the lock that nextFile acquired, after processing ends or fails.
                    this.fileLocks.release(entryDiff);
                }
            } catch ( IOException ex ) {
                // ignored, the entry is still reported to the listener
            } finally {
                // The second argument false is passed to the listener for each processed entry.
                listener.notifyChanged(entryDiff, false);
            }
        }
    }

    /**
     * Replaces any pending work with the unresolved files under folder, sorted by FileComparator2,
     * and wakes the worker.
     */
    public final synchronized void enqueue(final DiffFolder folder, final boolean writeChanges) {
        this.writeChanges = writeChanges;
        this.queue.clear();
        this.queue.addAll(collectFiles(folder));
        Collections.sort(queue, new FileComparator2());
        notifyAll();
    }

    /**
     * Returns an entry whose lock it holds, or null. A locked entry goes to the back of the queue,
     * and the thread sleeps 100 ms before it retries. An entry that is not returned has its lock
     * released.
     */
    private FileDiffNode nextFile() {
        while(true) {
            try {
                synchronized (this) {
                    // A single wait, not a loop: after a wake-up or an interrupt the queue is
                    // checked again below, and null is returned if it is still empty.
                    if (queue.isEmpty()) {
                        wait();
                    }
                }
            } catch (InterruptedException ie) {
                // ignore
            }
            synchronized(this) {
                if (!queue.isEmpty()) {
                    final FileDiffNode fileDiff = (FileDiffNode)queue.remove(0);
                    log.debug("Checking file " + fileDiff.getPathRelation() + ".");
                    if (!fileLocks.tryAcquire(fileDiff)) {
                        queue.add(fileDiff);
                        log.debug("File " + fileDiff.getPathRelation() + " is locked.");
                        try {
                            // The sleep happens inside the synchronized block, so enqueue and
                            // onItemChanged wait until it ends.
                            Thread.sleep((int) Math.round(100.0));
                        } catch (InterruptedException ie) {
                            // ignore
                        }
                        continue;
                    }
                    // Returned only when unresolved and not unchanged, or when a differing right name
                    // is set; otherwise its lock is released and it is skipped.
                    if ((fileDiff.getResolution() == null) && (fileDiff.getResult() != FileDiffType.UNCHANGED) ||
                        (fileDiff.getRightNameIfDifferent() != null)) {
                        return fileDiff;
                    }
                    log.debug("File " + fileDiff.getPathRelation() + " has state/is unchanged.");
                    fileLocks.release(fileDiff);
                    continue;
                }
            }
            return null;
        }
    }

    @Override
    public final synchronized void onItemChanged(@NotNull final FileDiffNode node, final boolean fullCycle, final boolean changed) {
        if (!fullCycle) {
            return;
        }
        node.clearResolution();
        queue.add(0, node);
        this.notifyAll();
    }

    @Override
    public final void onBatchEnd() {
    }

    /**
     * Collects the items of folder and all its nested subfolders, keeping only those without a
     * resolution; the HashSet drops entries that are equal.
     */
    private static Set collectFiles(final DiffFolder folder) {
        final Set files = new HashSet();
        final List list = new ArrayList();
        collectFiles(folder, list);
        for (Iterator it = list.iterator(); it.hasNext();) {
            final FileDiffNode diff = (FileDiffNode)it.next();
            if (diff.getResolution() == null) {
                files.add(diff);
            }
        }
        return files;
    }

    private static void collectFiles(final DiffFolder folder, final List list) {
        list.addAll( folder.getItems() );
        for (Iterator it = folder.getSubFolders().iterator(); it.hasNext();) {
            final DiffFolder nested = (DiffFolder)it.next();
            collectFiles(nested, list);
        }
    }
}
