/*
 * Shutdown hook for a directory from createLockedTempDir: closes the held lock file stream, then
 * deletes the directory tree including that lock file.
 */
package nortania;

import java.io.File;
import java.io.FileOutputStream;

final class TempDirLock extends ShutdownHook {
    private FileOutputStream stream;
    private File dir;

    TempDirLock(final FileOutputStream stream, final File dir) {
        super();
        this.stream = stream;
        this.dir = dir;
    }

    @Override
    protected final void execute() {
        FileUtils2.closeQuietly(stream);
        FileUtils2.deleteRecursively(dir);
    }

}
