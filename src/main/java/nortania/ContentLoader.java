/*
 * Loads two files into the compare panel in two phases. The constructor copies the lines the view
 * currently shows, and create re-reads only a side whose FileCompare is a different object from
 * the panel's. The returned visitor then installs both files and both line lists in the panel and
 * view. A side that fails to read falls back to the panel's current file and the copied lines, so
 * the visitor still gets matching files and content.
 */
package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ContentLoader implements TaskFactory
{
    /**
     * Both line lists start as copies of what the view shows. create replaces a list only when
     * that side is re-read or its file does not exist.
     */
    List leftLines;
    List rightLines;
    FileCompare leftFile;
    FileCompare rightFile;
    final DualFilePanel owner;

    public ContentLoader(final DualFilePanel owner, final FileCompare file, final FileCompare fileCompare) {
        super();
        this.owner = owner;
        this.leftFile = file;
        this.rightFile = fileCompare;
        this.leftLines = toList(owner.view.getLeftLines().getLines());
        this.rightLines = toList(owner.view.getRightLines().getLines());
    }

    @Override
    public final ActionVisitor create(final ProgressMonitor progressMonitor, final CancelFlag cancelFlag) {
        if (progressMonitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (cancelFlag == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // The two reads report progress to separate sub-ranges of the one monitor, 0 and 1 out of
        // 2.
        final ProgressMonitor leftMonitor = SubProgressMonitor.subRange(progressMonitor, 0L, 2L);
        final ProgressMonitor rightMonitor = SubProgressMonitor.subRange(progressMonitor, 1L, 2L);
        // A side is re-read only when its FileCompare is not the same object as the one shown.
        if (this.leftFile != this.owner.leftFile) {
            if (this.leftFile.exists()) {
                try {
                    this.leftLines = this.leftFile.readEntries(leftMonitor);
                }
                catch (IOException ex) {
                    // On a read error the side goes back to the panel's current file and keeps the
                    // copied view lines, so the file and the content handed to the visitor still
                    // match.
                    this.leftFile = this.owner.getLeftFile();
                    ErrorReporter.reportIoError(ex, this.owner.getOwner());
                }
            }
            else {
                // A FileCompare whose file does not exist appears as an empty side rather than an
                // error.
                this.leftLines = Collections.emptyList();
            }
        }
        // The name passed to setContent is null when the FileCompare holds no file.
        final String leftName = (this.leftFile.getFile() != null) ? this.leftFile.getFile().getName() : null;
        if (this.rightFile != this.owner.rightFile) {
            if (this.rightFile.exists()) {
                try {
                    this.rightLines = this.rightFile.readEntries(rightMonitor);
                }
                catch (IOException ex2) {
                    this.rightFile = this.owner.getRightFile();
                    ErrorReporter.reportIoError(ex2, this.owner.getOwner());
                }
            }
            else {
                this.rightLines = Collections.emptyList();
            }
        }
        final String rightName = (this.rightFile.getFile() != null) ? this.rightFile.getFile().getName() : null;
        // create does all the reading; the visitor only applies the results to the panel and view.
        return new ActionVisitor() {
            @Override
            public final void visit(final DialogOwner dialogOwner) {
                if (dialogOwner == null) {
                    throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
                }
                // The panel's files are updated together with the view, so the next load skips sides
                // that are already shown.
                owner.setFile(leftFile, true);
                owner.setFile(rightFile, false);
                owner.view.setContent(leftLines, rightLines, DiffGranularity.CHARACTERS, DiffGranularity.CHARACTERS, CaretPlacement.TO_FIRST_CHANGE, true, leftName, rightName, null);
            }
        };
    }

    /**
     * Copies entries by index into a new ArrayList sized to the LineList, giving the loader a list
     * it can replace or hand to setContent without touching the view's LineList.
     */
    private static List toList(final LineList list) {
        final int size = list.size();
        final List lines = new ArrayList<>(size);
        for (int i = 0; i < size; ++i) {
            lines.add(list.get(i));
        }
        return lines;
    }
}
