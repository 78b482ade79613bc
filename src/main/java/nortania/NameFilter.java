package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * An interface representing a generic filter that can accept or deny paths.
 * Paths are always forwarded as Unix paths (i.e. the forward slash is the
 * directory separator).
 */
public interface NameFilter {

  /**
   * Returns whether this filter accepts the given path.
   *
   * @param path the path to test.
   * @return <tt>true</tt> if this path is included, <tt>false</tt> otherwise.
   */
  boolean accept(@NotNull String path);
}
