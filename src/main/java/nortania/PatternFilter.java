package nortania;

/**
 * Applies the pattern filters to entries by looking at each entry's parent path and name.
 */
final class PatternFilter implements EntryFilter {

    private ExclusionFilter fileExcludeFilter;
    private ExclusionFilter directoryIncludeFilter;
    private ExclusionFilter directoryExcludeFilter;

    PatternFilter(FilterSettings writer, ExclusionFilter fileExcludeFilter, ExclusionFilter directoryIncludeFilter, ExclusionFilter directoryExcludeFilter) {
        this.fileExcludeFilter = fileExcludeFilter;
        this.directoryIncludeFilter = directoryIncludeFilter;
        this.directoryExcludeFilter = directoryExcludeFilter;
    }

    /**
     * Each entry is checked as a name under its parent, and only the root lacks a parent.
     */
    @Override
    public final boolean accepts(RepoPath dirPath) {
        final RepoPath parentDirPath = dirPath.getParent();
        if (parentDirPath == null) {
            // the root itself is matched by an empty name below the root
            if (!fileExcludeFilter.hasPatterns()) {
                return true;
            }
            // For the root, the result depends on how the patterns treat an empty name.
            return fileExcludeFilter.matches(RepoPath.ROOT, "");
        }
        return fileExcludeFilter.matches(parentDirPath, dirPath.getName());
    }

    @Override
    public final boolean acceptsPath(RepoPath dirPath, String subDirName) {
        return directoryIncludeFilter.matches(dirPath, subDirName);
    }

    @Override
    public final boolean rejectsPath(RepoPath dirPath, String subDirName) {
        return directoryExcludeFilter.matches(dirPath, subDirName);
    }

}
