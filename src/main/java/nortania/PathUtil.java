/*
 * Turns a RepoPath into a relative string by dropping the leading slash, so "/a/b" gives "a/b",
 * and the root "/" becomes ".".
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class PathUtil {
  static {
    LogManager.getLogger("smartsvn.path.util");
    RepoPath.parse(".");
    RepoPath.parse("..");
  }

  @NotNull
  public static String toRelativeString(@NotNull RepoPath path) {
    String relativeString = path.getPath();
    if (relativeString.startsWith("/")) {
      relativeString = relativeString.substring(1);
    }
    if (relativeString.length() == 0) {
      relativeString = ".";
    }
    return relativeString;
  }

}
