/*
 * Classifies a file as text, binary or absent, and reports whether two files differ. It tries
 * cheap checks on existence and length first and compares contents through GuiUtils.contentEquals
 * only after those pass.
 */
package nortania;

import java.io.File;
import java.io.Reader;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

public final class ContentFileComparator implements FileComparator {
    @NotNull private final TextFileDetector textDetector;
    /**
     * Shared by all instances; readers it opens are wrapped by CharsetDetectingReaderFactory
     * before the text detector reads them.
     */
    private static final ReaderFactory2 readerFactory = CharsetDetectingReaderFactory.wrap(new StreamReaderFactory());

    public ContentFileComparator(@NotNull TextFileDetector textDetector) {
        this.textDetector = textDetector;
    }

    @Override
    @SneakyThrows
    public final ContentKind readContentType(File file) {
        // Directories and missing paths yield NONE without opening anything.
        if (!file.isFile()) {
            return ContentKind.NONE;
        }
        // try-with-resources closes the reader even when detection throws, and @SneakyThrows lets
        // checked exceptions escape undeclared.
        try (Reader reader = readerFactory.openReader(new FileInputSource(file))) {
            return textDetector.isPlainText(reader) ? ContentKind.TEXT : ContentKind.BINARY;
        }
    }

    @Override
    public final FileDiffType compareContents(
            File leftFile,
            File rightFile,
            ProgressMonitor progressMonitor) {
        // The same File object, including two nulls, counts as unchanged. Otherwise a null, a
        // non-file or a length mismatch gives MODIFIED before any content is read: sizes 10 and 12
        // return MODIFIED at once, and only equal-length files are read.
        if (leftFile != rightFile && (leftFile == null || rightFile == null || !leftFile.isFile() || !rightFile.isFile() || leftFile.length() != rightFile.length() || !GuiUtils.contentEquals(new FileInputSource(leftFile), new FileInputSource(rightFile)))) {
            return FileDiffType.MODIFIED;
        }
        return FileDiffType.UNCHANGED;
    }
}
