package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * A question mark portion of a wildcard pattern, followed by literal text.
 */
final class SingleCharPart extends LiteralPart {

  private GlobFilter owner7;

  SingleCharPart(GlobFilter owner, @NotNull String text) {
    super(owner, text);
    owner7 = owner;
  }


  @Override
  public final int matchEnd(String path, int marker) {
    // the part is only one character
    marker++;

    // A marker equal to the length is allowed, because the literal check afterwards handles the
    // empty tail.
    if (path.length() < marker) {
      // the path is too short to match
      return -1;
    }

    char markerChar = path.charAt(marker - 1);
    // A slash cannot stand for '?' when the filter does not cross slashes.
    if (!owner7.crossesSlash && markerChar == '/') {
      return -1;
    }

    return super.matchEnd(path, marker);
  }

  @Override
  public final String toString() {
    return '?' + text;
  }
}
