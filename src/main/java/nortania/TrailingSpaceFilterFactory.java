package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A filter factory wrapper that properly handles trailing spaces.
 */
public final class TrailingSpaceFilterFactory extends DelegatingFilterFactory {

  /**
   * Wraps the provided filter factory.
   *
   * @param filterFactory the filter factory to use.
   */
  public TrailingSpaceFilterFactory(@NotNull FilterFactory filterFactory) {
    super(filterFactory);
  }

  @Override
  @NotNull
  public final NameFilter create(@NotNull String rawPattern) {
    boolean hasTrailingSpace = rawPattern.endsWith(" ");
    // Trailing spaces are stripped only after recording whether one was present.
    String pattern = StringUtils.trimChars(rawPattern, "", " ");

    // don't keep the trailing space if a wildcard is appended
    if (pattern.endsWith("*")) {
      // With a trailing '*' the wildcard already covers the trailing text, so the space marker is
      // dropped.
      hasTrailingSpace = false;
    }

    if (hasTrailingSpace) {
      // append a space character if there was a trailing space (GlobFilter
      // will trim trailing spaces)
      return new TrailingSpaceFilter(this, super.create(pattern + ' '));

    } else {
      // append a wildcard if the pattern doesn't end with * or ?
      if (!pattern.endsWith("*") && !pattern.endsWith("?")) {
        pattern += '*';
      }

      return super.create(pattern);
    }
  }
}
