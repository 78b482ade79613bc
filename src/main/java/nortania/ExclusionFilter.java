/*
 * Sorts exclusion patterns into name globs and path globs and tests a relative path against them.
 * Backslashes in each pattern become slashes. A pattern that then contains a slash gets a leading
 * slash and is matched against the full path. Any other pattern is matched against the relative
 * path. The patterns are copied into the filter's own lists, so later changes to the source
 * collection have no effect.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public final class ExclusionFilter {
    private final Collection<GlobFilter> namePatterns = new ArrayList<GlobFilter>();
    private final Collection<GlobFilter> pathPatterns = new ArrayList<GlobFilter>();

    public ExclusionFilter(Collection<String> rawPatterns) {
        for (final String raw : rawPatterns) {
            final String filt = raw.replace('\\', '/');

            if (StringUtils.containsChar(filt, '/')) {
                String norm = filt;
                if (!norm.startsWith("/")) {
                    // For example, "build\out" becomes the path pattern "/build/out", while
                    // "*.tmp" stays a name pattern.
                    norm = "/" + norm;
                }

                pathPatterns.add(new GlobFilter(norm));
            }
            else {
                namePatterns.add(new GlobFilter(raw));
            }
        }
    }

    public boolean hasPatterns() {
        return namePatterns.size() > 0 || pathPatterns.size() > 0;
    }

    /**
     * Name patterns are tested first, against the whole relPath and not just its last segment.
     * Path patterns see the target's path joined to relPath through ensureTrailingSlash.
     */
    public boolean matches(final @NotNull RepoPath target, final @NotNull String relPath) {
        if (matchesAny(relPath, namePatterns)) {
            return true;
        }

        final String path = GuiUtils.ensureTrailingSlash(target.getPath()) + relPath;
        return matchesAny(path, pathPatterns);
    }

    private static boolean matchesAny(String path, Collection<GlobFilter> filters) {
        for (final GlobFilter filter : filters ) {
            if (filter.accept(path)) {
                return true;
            }
        }

        return false;
    }
}
