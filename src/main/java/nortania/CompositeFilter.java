/*
 * Combines two lists of NameFilter delegates into one filter: a path passes only if some include
 * filter accepts it (when includes are non-empty) and no exclude filter accepts it.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class CompositeFilter implements NameFilter {

  private final List includes;
  private final List excludes;


  public CompositeFilter(List includes, List excludes) {
    this.includes = includes;
    this.excludes = excludes;
  }



  @Override
  public final boolean accept(@NotNull String path) {
    // Empty lists impose no condition, so two empty lists accept every path.
    if (includes.size() > 0 && !matchesAny(path, includes)) {
      return false;

    } else if (excludes.size() > 0 && matchesAny(path, excludes)) {
      return false;

    } else {
      return true;
    }
  }


  private static boolean matchesAny(@NotNull String path, @NotNull List list) {
    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      NameFilter filter = (NameFilter) iterator.next();

      if (filter.accept(path)) {
        return true;
      }
    }

    return false;
  }
}
