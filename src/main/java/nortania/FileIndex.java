/*
 * Keeps files in insertion order and also indexes them by case-normalized file name, so findFile
 * matches a name whatever its case. getFiles returns the stored list itself.
 */
package nortania;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import com.miratra.sync.gui.CaseUtil;
import org.jetbrains.annotations.NotNull;

final class FileIndex {

    @NotNull
    private final Collection files = new ArrayList();

    @NotNull
    private final Map filesByName = new HashMap();

    public final Collection<File> getFiles() {
        return files;
    }

    public final File findFile(String name) {
        final String normalizedName = CaseUtil.normalizeCase(name);
        return (File) filesByName.get(normalizedName);
    }

    /**
     * If two files share a normalized name, both stay in the list, but findFile returns the one
     * added last.
     */
    public final void addFile(@NotNull File file) {
        files.add(file);

        final String normalizedName = CaseUtil.normalizeCase(file.getName());
        filesByName.put(normalizedName, file);
    }

}
