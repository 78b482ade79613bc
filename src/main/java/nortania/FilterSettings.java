/*
 * Holds three editable pattern lists (file excludes, directory includes, directory excludes) with
 * built-in defaults. Each list is persisted under its own key. The lists are final and handed out
 * directly by the getters, so edits through them change these settings. createFilter turns each
 * list into an ExclusionFilter and combines them in a PatternFilter.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class FilterSettings implements Persistable {

    @NotNull
    private final PatternList fileExcludePatterns = new PatternList("*.class\n*.obj\n*.o\n*.pch\n*.mak\n.#*");

    @NotNull
    private final PatternList directoryIncludePatterns = new PatternList("");

    @NotNull
    private final PatternList directoryExcludePatterns = new PatternList("Debug\nRelease\nRCS\nCVS\n.*");

    public final PatternList getFileExcludePatterns() {
        return fileExcludePatterns;
    }

    public final PatternList getDirectoryIncludePatterns() {
        return directoryIncludePatterns;
    }

    public final PatternList getDirectoryExcludePatterns() {
        return directoryExcludePatterns;
    }

    public final EntryFilter createFilter() {
        final ExclusionFilter fileExcludeFilter = fileExcludePatterns.createFilter();
        final ExclusionFilter directoryIncludeFilter = directoryIncludePatterns.createFilter();
        final ExclusionFilter directoryExcludeFilter = directoryExcludePatterns.createFilter();
        // The argument order differs from the field order: directory includes come before file
        // excludes.
        return new PatternFilter(this, directoryIncludeFilter, fileExcludeFilter, directoryExcludeFilter);
    }

    @Override
    public final void write(@NotNull ValueWriter writer) {
        fileExcludePatterns.saveTo(writer, "fileExcludePatterns");
        directoryIncludePatterns.saveTo(writer, "directoryIncludePatterns");
        directoryExcludePatterns.saveTo(writer, "directoryExcludePatterns");
    }

    @Override
    public final void read(@NotNull ValueReader reader) throws StorageException {
        // Each list is given its key plus a second key name. Directory includes pass null for the
        // second name.
        fileExcludePatterns.loadFrom(reader, "fileExcludePatterns", "fileIgnorePatterns");
        directoryIncludePatterns.loadFrom(reader, "directoryIncludePatterns", null);
        directoryExcludePatterns.loadFrom(reader, "directoryExcludePatterns", "directoryIgnorePatterns");
    }

}
