/*
 * Applies the three ExclusionFilters from FilterSettings to repository paths. accepts decides
 * whether a directory is included. rejectsFile and rejectsPath test a name inside a given
 * directory against the file and directory exclusion patterns. The FilterSettings argument is not
 * stored.
 */
package nortania;

final class PatternFilter implements EntryFilter {

    private ExclusionFilter directoryIncludeFilter;
    private ExclusionFilter fileExcludeFilter;
    private ExclusionFilter directoryExcludeFilter;

    PatternFilter(FilterSettings writer, ExclusionFilter directoryIncludeFilter, ExclusionFilter fileExcludeFilter, ExclusionFilter directoryExcludeFilter) {
        this.directoryIncludeFilter = directoryIncludeFilter;
        this.fileExcludeFilter = fileExcludeFilter;
        this.directoryExcludeFilter = directoryExcludeFilter;
    }

    @Override
    public final boolean accepts(RepoPath dirPath) {
        final RepoPath parentDirPath = dirPath.getParent();
        if (parentDirPath == null) {
            // the root itself is matched by an empty name below the root
            if (!directoryIncludeFilter.hasPatterns()) {
                return true;
            }
            return directoryIncludeFilter.matches(RepoPath.ROOT, "");
        }
        return directoryIncludeFilter.matches(parentDirPath, dirPath.getName());
    }

    @Override
    public final boolean rejectsFile(RepoPath dirPath, String fileName) {
        return fileExcludeFilter.matches(dirPath, fileName);
    }

    @Override
    public final boolean rejectsPath(RepoPath dirPath, String subDirName) {
        return directoryExcludeFilter.matches(dirPath, subDirName);
    }

}
