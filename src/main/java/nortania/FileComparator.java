/*
 * Contract for classifying one file's content and for comparing two existing files, used by
 * FileDiffNode and FileDiffType.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface FileComparator {
    @NotNull
    ContentKind readContentType(@NotNull File file);

    @NotNull
    FileDiffType compareContents(@NotNull File leftFile, @NotNull File rightFile, ProgressMonitor progressMonitor);
}
