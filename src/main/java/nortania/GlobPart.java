package nortania;

/**
 * A portion of a wildcard pattern (see GlobFilter): a wildcard or literal followed by literal
 * text.
 */
abstract class GlobPart {
  /**
   * The literal text of this part.
   */
  protected final String text;

  protected GlobPart(final String text) {
    this.text = text;
  }

  /**
   * Matches this part against path from position pos on.
   *
   * @return the position after the match, or -1 if it does not match.
   */
  public abstract int matchEnd(String path, int pos);

  /**
   * Whether this part, as the last one, matches the end of the string although the parts did not
   * consume it up to its end; false unless a part can match at a later position.
   */
  public boolean matchesEnd(final String string, final int pos) {
    // Parts that can only match where matchEnd consumed never match a leftover end.
    return false;
  }

  @Override
  public String toString() {
    return text;
  }
}
