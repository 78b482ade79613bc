/*
 * Orders RepoPath objects either by their raw path string or by a key in which each slash becomes
 * a space; getNameOrder returns the slash-to-space instance, and null handling is left to
 * CompareUtils.
 */
package nortania;

import java.util.Comparator;

public final class PathComparator implements Comparator {
  private static PathComparator NAME_ORDER;

  private final boolean byName;

  public static PathComparator getNameOrder() {
    return NAME_ORDER;
  }

  private PathComparator(boolean byName) {
    this.byName = byName;
  }


  public final int comparePaths(RepoPath path1, RepoPath path2) {
    return CompareUtils.compareNullable(
        byName ? (Comparable) toSortKey(path1) : (Comparable) path1.getPath(),
        byName ? (Comparable) toSortKey(path2) : (Comparable) path2.getPath()
    );
  }


  private static String toSortKey(RepoPath path) {
    // With the added slash, "/a/b" (" a b ") sorts before "/a-b" (" a-b ") because space is below
    // '-'.
    return (path.getPath() + "/").replace('/', ' ');
  }

  @Override
  public final int compare(Object obj1, Object obj2) {
    return comparePaths((RepoPath) obj1, (RepoPath) obj2);
  }

  static {
    NAME_ORDER = new PathComparator(true);
    new PathComparator(false);
  }
}
