package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A factory for creating Ant-style glob filters that apply to the whole
 * string (and optionally forces the use of a wildcard at the beginning).
 */
public final class GlobFilterFactory implements FilterFactory {

  /**
   * Default instance that adds a '*' at the end if the supplied filter does
   * not end with '*' or '?'.
   */
  public static final FilterFactory DEFAULT =
      new TrailingSpaceFilterFactory(new GlobFilterFactory());

  private GlobFilterFactory() {
    // singleton
  }

  /**
   * Creates a glob filter matching the given string. Automatically appends a
   * '*' sign to the end of the pattern which sticks to <tt>GlobFilter</tt>
   * semantics of stars always matching the whole file path.
   */
  @Override
  @NotNull
  public final NameFilter create(@NotNull String pattern) {
    // A pattern that does not already end in a wildcard gets '*' appended, so "abc" matches any
    // string that starts with "abc".
    if (!pattern.endsWith("*") && !pattern.endsWith("?")) {
      pattern += '*';
    }

    return new GlobFilter(pattern);
  }
}
