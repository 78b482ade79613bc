/*
 * Wraps one side's base directory and turns relative paths into files under it.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class DiffRoot {
    @NotNull
    private final File directory;

    public DiffRoot(@NotNull File directory) {
        super();
        this.directory = directory;
    }

    @NotNull
    public final File resolve(@NotNull RepoPath path) {
        // The root path maps to the directory itself rather than to a child with an empty name.
        return path.isRoot() ? this.directory : new File(this.directory, path.getPath());
    }

    public final boolean isDirectory() {
        return this.directory.isDirectory();
    }


}
