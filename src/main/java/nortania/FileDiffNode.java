/*
 * File entry in the comparison tree that records the outcome of comparing its left and right
 * copies. It stores the diff type, each side's content kind and timestamp, a size-based similarity
 * value, and a resolution set or cleared by other code. compareContents does the file-system work
 * without a lock, then writes all results in one synchronized block, so each synchronized getter
 * sees either the old or the new values.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public final class FileDiffNode extends DiffNode implements NamedNode {
    @Nullable private FileDiffType result;
    private ContentKind leftFileInfo;
    private ContentKind rightFileInfo;
    @Nullable private Long leftModified;
    @Nullable private Long rightModified;
    private ChangeCounts resolution;
    private boolean resolutionForced;
    private long similarity;

    /**
     * Both timestamps must be present; a side that is not a file makes both isLeftNewer and
     * isRightNewer false, as do equal times.
     */
    public static boolean isLeftNewer(FileDiffNode item) {
        return item.leftModified != null && item.rightModified != null && item.leftModified > item.rightModified;
    }

    public static boolean isRightNewer(FileDiffNode item) {
        return item.leftModified != null && item.rightModified != null && item.leftModified < item.rightModified;
    }

    public FileDiffNode(DiffFolder parent, RepoPath pathRelation, String name) {
        super(parent, pathRelation, name);
    }

    /**
     * Resolved against the parent folder's directory on each call, so a node needs a parent; the
     * name comes from the path, not from getRightNameIfDifferent.
     */
    @Override
    public final File getLeftFile() {
        final File leftParent = getParent().getLeftFile();
        return new File(leftParent, getPathRelation().getName());
    }

    @Override
    public final File getRightFile() {
        final File rightParent = getParent().getRightFile();
        return new File(rightParent, getPathRelation().getName());
    }

    @Nullable
    public final synchronized FileDiffType getResult() {
        return this.result;
    }

    public final synchronized boolean isResolutionForced() {
        return this.resolutionForced;
    }

    /**
     * Combines both sides with ContentKind.merge, so one binary side makes the pair binary.
     */
    public final synchronized ContentKind getFileInfo() {
        return ContentKind.merge(leftFileInfo, rightFileInfo);
    }

    @Nullable
    public final synchronized Long getLeftModified() {
        return this.leftModified;
    }

    @Nullable
    public final synchronized Long getRightModified() {
        return this.rightModified;
    }

    public final synchronized ChangeCounts getResolution() {
        return this.resolution;
    }

    public final synchronized long getSimilarity() {
        return this.similarity;
    }

    public final synchronized void markUnchanged() {
        this.result = FileDiffType.MODIFIED;
    }

    public final synchronized void clearResolution() {
        this.resolution = null;
    }

    /**
     * Reads the file system outside the lock, so other threads can still query the node while a
     * comparison runs.
     */
    public final void compareContents(final ProgressMonitor monitor, final FileComparator comparator) {
        final File leftFile = getLeftFile();
        final File rightFile = getRightFile();

        // The comparator's compareContents is used only when both sides are files; otherwise
        // existence alone gives ONLY_LEFT, ONLY_RIGHT or UNCHANGED.
        final FileDiffType newResult = FileDiffType.of(leftFile, rightFile, comparator, monitor);
        final ContentKind leftFileInfo = comparator.readContentType(leftFile);
        final ContentKind rightFileInfo = comparator.readContentType(rightFile);
        // A null timestamp marks a side that is not a regular file.
        final Long leftModified = leftFile.isFile() ? new Long(leftFile.lastModified()) : null;
        final Long rightModified = rightFile.isFile() ? new Long(rightFile.lastModified()) : null;
        final long leftSize = leftFile.isFile() ? leftFile.length() : 0L;
        final long rightSize = rightFile.isFile() ? rightFile.length() : 0L;
        synchronized (this) {
            result = newResult;
            this.leftFileInfo = leftFileInfo;
            this.leftModified = leftModified;
            this.rightFileInfo = rightFileInfo;
            this.rightModified = rightModified;
            // A fresh comparison discards any earlier resolution.
            resolution = null;
            // Geometric mean of the two sizes: 100 and 400 bytes give 10 * 20 = 200, and a side
            // that is not a file has size 0 and gives 0.
            similarity = (long) (Math.sqrt(leftSize) * Math.sqrt(rightSize));
        }
    }

    /**
     * forced is stored together with the resolution, including when the resolution is null.
     */
    public final synchronized void setResolution(@Nullable ChangeCounts resolution, boolean forced) {
        this.resolution = resolution;
        this.resolutionForced = forced;
    }

    /**
     * Holds this node's lock while the parent chain recomputes its statuses.
     */
    public final synchronized void resolveChildren() {
        final DiffFolder parent = getParent();
        if (parent != null) {
            parent.updateAncestorsStatus();
        }
    }
}
