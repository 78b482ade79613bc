/*
 * Immutable absolute repository path that starts with a slash and has no trailing slash except for
 * the root "/". Paths are built by resolving a relative string against a base, and name, parent
 * and ancestor queries work by plain string operations.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RepoPath {
  public static final RepoPath ROOT = new RepoPath("/", true);
  private final String path;

  @NotNull
  public static RepoPath parse(@NotNull String path) {
    RepoPath repoPath = resolve(RepoPath.ROOT, path);
    return repoPath;
  }

  @NotNull
  public static RepoPath resolve(@NotNull RepoPath rootRepoPath, @NotNull String directory) {
    // One leading and one trailing slash are ignored, so "/a/b/" against ROOT yields "/a/b"; an
    // empty remainder or a lone "." returns the base itself.
    int startIndex = 0;
    if (directory.startsWith("/")) {
      startIndex++;
    }
    int endIndex = directory.length();
    if (directory.endsWith("/") && endIndex > 1) {
      endIndex--;
    }

    if (startIndex == endIndex || (startIndex == endIndex - 1 && directory.charAt(startIndex) == '.')) {
      return rootRepoPath;
    }
    else {
      String rootPath = rootRepoPath.path;
      String toadd = directory.substring(startIndex, endIndex);
      // Avoids a double slash when the base is the root "/".
      if (rootPath.charAt(rootPath.length() - 1) == '/') return new RepoPath(rootPath + toadd, false);
      return new RepoPath(rootPath + '/' + toadd, false);
    }
  }

  private RepoPath(@NotNull String path, boolean root) {
    GuiUtils.assertTrue(path.charAt(0) == '/' && (path.length() == 1 || path.charAt(path.length() - 1) != '/'));
    this.path = path;
  }

  @Override
  public final String toString() {
    return path;
  }

  @Override
  public final int hashCode() {
    return path.hashCode();
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == null || obj.getClass() != getClass()) return false;
    RepoPath that = (RepoPath)obj;
    return this.path.equals(that.path);
  }

  public final boolean isRoot() {
    return path.length() == 1;
  }

  @NotNull
  public final String getName() {
    int pos = path.lastIndexOf('/');
    if (pos < 0) {
      return path;
    }
    else {
      String name = path.substring(pos + 1);
      return name;
    }
  }

  @NotNull
  public final String getPath() {
    return path;
  }

  @Nullable
  public final RepoPath getParent() {
    int pos;
    // A path whose last slash is at index 0, like "/a", has ROOT as parent; "/a/b" gets "/a".
    return isRoot() ? null : (pos = path.lastIndexOf('/')) == 0 ? ROOT : new RepoPath(path.substring(0, pos), false);
  }

  public final boolean isAncestorOf(@NotNull RepoPath other) {
    // The slash check keeps "/ab" from counting as a descendant of "/a"; a path also counts as its
    // own ancestor.
    return other.path.length() >= path.length() + 1 &&
           other.path.startsWith(path) && (path.endsWith("/") || other.path.charAt(path.length()) == '/') ||
           equals(other);
  }
}
