/*
 * Wraps a File as a map value: two keys are equal only when both are exactly FileKey and their
 * files are equal, and the hash follows the file.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class FileKey {
  @NotNull private final File file;

  public FileKey(@NotNull final File file) {
    super();
    this.file = file;
  }

  public final boolean equals(final Object o) {
    return o != null
        && o.getClass() == getClass()
        && file.equals(((FileKey)o).file);
  }

  public final int hashCode() {
    return file.hashCode();
  }
}
