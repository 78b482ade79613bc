package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;

/** A NameFilter which checks if a given path name matches
 *  one of a list of separated glob patterns.
 */
public final class GlobListFilter implements NameFilter {
  private final List globs;

  public GlobListFilter(@NotNull String globList, char separator) {
    globs = new ArrayList();
    // Tokens are split on the given separator.
    StringTokenizer tokenizer = new StringTokenizer(globList, String.valueOf(separator));

    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      token = token.trim();
      if (token.length() > 0) {
        globs.add(new GlobFilter(token));
      }
    }
  }


  @Override
  public final boolean accept(@NotNull String pathName) {
    for (Iterator iter = globs.iterator(); iter.hasNext();) {
      GlobFilter filter = (GlobFilter) iter.next();
      // Any matching glob accepts the path, and an empty list accepts nothing.
      if (filter.accept(pathName)) return true;
    }
    return false;
  }
}
