/*
 * Counts the new, deleted and changed lines between the two files of a FileDiffNode and stores the
 * counts as its resolution. When only one side is a regular file, every line of that file is
 * counted as new or deleted. When both sides are regular files, LineDiffer builds change blocks
 * and each block adds to one of the three counts. When checkForUnchanged is set, the files are
 * first tested for equality apart from line terminators.
 */
package nortania;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ChangeProcessor {

    private static final AppLogger log = LogManager.getLogger( "nortania.directory.changesBuilder" );

    private final FileDiffNode task;

    public ChangeProcessor(@NotNull FileDiffNode task) {
        this.task = task;
    }

    /**
     * Sets no resolution when neither side is a regular file or when LineDiffer throws
     * DiffException; in every other case calls setResolution exactly once.
     */
    public final void buildChanges(final boolean checkForUnchanged) throws IOException
    {
        final File leftFile = task.getLeftFile();
        final File rightFile = task.getRightFile();
        int newLines;
        int deletedLines;
        int changedLines;
        // A missing left file makes every line of the right file count as new; the flag false
        // marks the content as not identical.
        if (!leftFile.isFile()) {
            if (rightFile.isFile()) {
                final List rightList = parseFileList(rightFile);
                newLines = rightList.size();
                this.task.setResolution(new ChangeCounts(newLines, 0, 0), false);
            }
            return;
        }
        if (!rightFile.isFile()) {
            final List leftList = parseFileList(leftFile);
            deletedLines = leftList.size();
            this.task.setResolution(new ChangeCounts(0, deletedLines, 0), false);
            return;
        }
        List<ChangeBlock> chunkList;
        boolean contentIsIdentical;
        try {
            // The first line source given to LineDiffer reads leftFile and the second reads
            // rightFile, whatever the local variable names say.
            try (RandomAccessFile left = new RandomAccessFile(rightFile, "r");
                 RandomAccessFile right = new RandomAccessFile(leftFile, "r")) {
                log.debug( "Starting building changes between " + leftFile + " " + rightFile);
                final DiffResult compareResult = LineDiffer.diff(new FileLineSource(right),
                        new FileLineSource(left),
                        LineDiffer.DEFAULT_OPTIONS,
                        16384,
                        0.4,
                        new TempFileStorage(GuiUtils.getTempDirectory()),
                        null);
                try {
                    chunkList = compareResult.getChunks();
                    // The identity check runs only when the caller asks for it, and before dispose
                    // releases the diff result.
                    contentIsIdentical = checkForUnchanged && isIdentical(compareResult);
                } finally {
                    compareResult.dispose();
                }
                log.debug( "Finished building changes" );
            }
        } catch ( DiffException exc ) {
            // The diff failed, so the task is left without a resolution.
            return;
        }
        ChangeCounts counts = null;

        if (!contentIsIdentical) {
            deletedLines = 0;
            changedLines = 0;
            newLines= 0;
            for (final ChangeBlock chunk : chunkList) {
                // A block's size is end minus start plus one: an A range of 5..4 gives 0, so a B
                // range of 5..7 adds 3 new lines.
                final int rightChangeSize = chunk.getEndA() - chunk.getStartA() + 1;
                final int leftChangeSize = chunk.getEndB() - chunk.getStartB() + 1;
                if (rightChangeSize == 0) {
                    newLines += leftChangeSize;
                } else if (leftChangeSize == 0) {
                    deletedLines += rightChangeSize;
                } else {
                    // A block with lines on both sides counts as changed by its larger side: A
                    // 2..4 (3 lines) against B 2..3 (2 lines) adds 3.
                    changedLines += Math.max( rightChangeSize, leftChangeSize );
                }
            }
            counts = new ChangeCounts(newLines, deletedLines, changedLines);
        }
        // Identical content is stored with null counts.
        this.task.setResolution(counts, contentIsIdentical);
    }

    /**
     * Reads the whole file into a list of lines; the read is never cancelled.
     */
    private static List parseFileList(final File file) throws IOException {
        LineReader reader = new LineReader();
        List lines;
        try (FileReader fileReader = new FileReader(file)) {
            lines = reader.readAllLines(fileReader, new NeverCancelled());
        }
        // The splitter's last entry is the text after the final line break; empty, it is no line.
        if (((String) lines.get(lines.size() - 1)).isEmpty()) {
            lines.remove(lines.size() - 1);
        }
        return lines;
    }

    /**
     * True only when the diff has exactly one block, both sides have the same number of lines, and
     * each pair of lines has equal bytes up to its first CR or LF, so files that differ only in
     * line terminators count as identical.
     */
    private static boolean isIdentical(final DiffResult compareResult) throws IOException {
        final List<ChangeBlock> chunkList = compareResult.getChunks();
        if (chunkList.size() != 1) {
            return false;
        }
        final FileLineSource left = compareResult.getLeftLines();
        final FileLineSource right = compareResult.getRightLines();
        if (left.size() != right.size()) {
            return false;
        }
        for (int i = 0; i < left.size(); ++i) {
            final Line leftInfo = left.getLine(i);
            final byte[] leftString = leftInfo.getBytes();
            final Line rightInfo = right.getLine(i);
            final byte[] rightString = rightInfo.getBytes();
            final int leftLineEnd = findLineEnd(leftString);
            final int rightLineEnd = findLineEnd(rightString);
            if (leftLineEnd != rightLineEnd) {
                return false;
            }
            for (int j = 0; j <= leftLineEnd; ++j) {
                if (leftString[j] != rightString[j]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the index of the last byte before the first CR (13) or LF (10), or the last index
     * when there is neither: "ab\r\n" gives 1, and "" or "\n" gives -1, so the caller compares no
     * bytes.
     */
    private static int findLineEnd(final byte[] string) {
        for (int i = 0; i < string.length; ++i) {
            if (string[i] == 13 || string[i] == 10) {
                return i - 1;
            }
        }
        return string.length - 1;
    }
}
