package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A star or double star portion of a wildcard pattern, followed by literal text.
 */
final class WildcardPart extends GlobPart {

  private GlobFilter owner;
  private final boolean crossesSlash;
  private final String wildcard;

  WildcardPart(GlobFilter owner, @NotNull String text, @NotNull String wildcard, boolean crossesSlash) {
    super(text);
    this.owner = owner;
    this.wildcard = wildcard;
    this.crossesSlash = crossesSlash;
  }

  /**
   * Match this part against the path and find the first position after the
   * current marker that is followed by this part's text. On a match failure,
   * we return -1. Note that there can be multiple possible matches (it is
   * restricted to the first one).
   *
   * @param path the path name to match against.
   * @param marker the start position within the name to be matched.
   * @return the index (exclusive) of the match after the current part.
   */
  @Override
  public final int matchEnd(String path, int marker) {
    // A bare star consumes nothing here and leaves the rest of the string to later parts.
    if (text.length() == 0) {
      // the part is only a star
      return marker;
    }

    String substring = path;
    int maxMarker = Integer.MAX_VALUE;

    if (!crossesSlash) {
      // don't cross slashes, so limit the maximum index
      // to the slash level
      maxMarker = substring.indexOf('/', marker);

      if (maxMarker < 0) {
        // path is the last element, no slashes following
        maxMarker = Integer.MAX_VALUE;
      }
    }

    // find the string
    int textPos = substring.indexOf(text, marker);
    int matchEnd = textPos < 0 ? -1 : textPos + text.length();

    // If the text is missing, matchEnd is -1 and this test is false, so -1 is returned either way.
    if (matchEnd - text.length() > maxMarker) {
      // exceeding the max index - kill it
      return -1;

    } else {
      // return the matching index
      return matchEnd;
    }
  }

  @Override
  public final boolean matchesEnd(String end, int index) {
    // This ignores index and checks only whether the whole string ends with the text.
    return end.endsWith(text);
  }

  @Override
  public final String toString() {
    return wildcard + text;
  }
}
