/*
 * Creates temporary files in a given directory and tracks them in a list that dispose deletes and
 * clears. Both methods lock the instance, so creating and disposing never interleave.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Makes temporary files in one directory and deletes them all on dispose.
 */
public final class TempFileStorage {
  private final File directory;
  private final List files = new ArrayList();

  public TempFileStorage(@NotNull File directory) {
    if (directory == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.directory = directory;
  }

  @NotNull
  final synchronized File createFile() throws IOException {
    File file = File.createTempFile("lines", ".tmp", this.directory);
    this.files.add(file);
    return file;
  }

  final synchronized void dispose() {
    // The result of delete is ignored, and each file is dropped from the list below either way.
    for (File file : (List<File>) this.files) {
      file.delete();
    }
    this.files.clear();
  }
}
