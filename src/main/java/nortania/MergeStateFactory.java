/*
 * Builds a new merge state as a task. It starts from the lines now shown in the three panes and
 * reads only the sides whose FileCompare differs from the controller's current one. It then stores
 * a DiffDocument in controller.mergeResult and returns a MergeApplyAction that installs the files
 * and the document in the view. create may swap the file fields back, so the apply step sees the
 * files actually loaded.
 */
package nortania;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MergeStateFactory implements TaskFactory {
    /**
     * True when built by SaveFilesCallback (open or reload), false when built by OpenFileTask2
     * (one side replaced).
     */
    final boolean offerAutoMerge;
    final boolean resetView;
    FileCompare leftFile;
    FileCompare rightFile;
    FileCompare mergeFile;
    private List leftLines;
    private List rightLines;
    private List ancestorLines;
    final MergeController controller;

    public MergeStateFactory(MergeController c, FileCompare leftFile, FileCompare rightFile, FileCompare ancestorFile,
            boolean offerAutoMerge, boolean resetView) {
        this.controller = c;

        this.leftFile = leftFile;
        this.rightFile = rightFile;
        this.mergeFile = ancestorFile;
        this.offerAutoMerge = offerAutoMerge;
        this.resetView = resetView;

        // Copied in the constructor, so a side that is not reread keeps the pane's current,
        // possibly unsaved, lines.
        leftLines = toList(c.view.getLeftLines().getLines());
        rightLines = toList(c.view.getRightLines().getLines());
        ancestorLines = toList(c.view.getMiddleLines().getLines());
    }

    @Override
    public final ActionVisitor create(ProgressMonitor monitor, CancelFlag cancelFlag) {
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (cancelFlag == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }

        // Each side gets its own sub-monitor from subRange, with left, right and merge at 0, 1 and
        // 2 of 3.
        ProgressMonitor leftMonitor = SubProgressMonitor.subRange(monitor, 0L, 3L);
        ProgressMonitor rightMonitor = SubProgressMonitor.subRange(monitor, 1L, 3L);
        ProgressMonitor ancestorMonitor = SubProgressMonitor.subRange(monitor, 2L, 3L);

        // This is an identity check. A side is reread only when a new FileCompare was passed in;
        // execute passes new ones for all three sides, so everything is reloaded.
        if (leftFile != controller.leftFile) {
            // When exists reports false, the side loads as an empty list.
            if (leftFile.exists()) {
                try {
                    leftLines = leftFile.readEntries(leftMonitor);
                } catch (IOException e) {
                    // On a read error, the side falls back to the controller's current file, keeps
                    // the pane lines copied earlier, and reports the error to the parent shell.
                    leftFile = controller.getLeftFile();
                    ErrorReporter.reportIoError(e, controller.parentShell);
                }
            } else {
                leftLines = Collections.emptyList();
            }
        }

        String leftFileName = leftFile.getFile() != null ? leftFile.getFile().getName() : null;

        if (rightFile != controller.rightFile) {
            if (rightFile.exists()) {
                try {
                    rightLines = rightFile.readEntries(rightMonitor);
                } catch (IOException e) {
                    rightFile = controller.getRightFile();
                    ErrorReporter.reportIoError(e, controller.parentShell);
                }
            } else {
                rightLines = Collections.emptyList();
            }
        }

        String rightFileName = rightFile.getFile() != null ? rightFile.getFile().getName() : null;

        if (mergeFile != controller.mergeFile) {
            if (mergeFile.exists()) {
                try {
                    ancestorLines = mergeFile.readEntries(ancestorMonitor);
                } catch (IOException e) {
                    mergeFile = controller.getMergeFile();
                    ErrorReporter.reportIoError(e, controller.parentShell);
                }
            } else {
                ancestorLines = Collections.emptyList();
            }
        }

        String mergeFileName = mergeFile.getFile() != null ? mergeFile.getFile().getName() : null;

        // The merge side's lines go in as the ancestor between left and right. File names are null
        // for sides without a file.
        controller.mergeResult = new DiffDocument(leftLines, ancestorLines, rightLines, true, true, true, leftFileName,
                mergeFileName, rightFileName);

        return new MergeApplyAction(this);
    }

    /**
     * Copies a LineList into a new ArrayList by index; a size of zero gives an empty list.
     */
    private static List toList(LineList lines) {
        int size = lines.size();
        List list = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            list.add(lines.get(i));
        }
        return list;
    }
}
