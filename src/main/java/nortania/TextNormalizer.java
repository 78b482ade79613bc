/*
 * Normalises lines for comparison under three flags. ignoreSpaces collapses each run of whitespace
 * other than newline into one space and drops a final newline. ignoreLeadingSpace, which only
 * matters together with ignoreSpaces, also drops a leading and a trailing run. ignoreCase
 * lower-cases the text. mixHash folds one character into a 31-based running hash under the same
 * flags, but it skips such spaces entirely instead of collapsing them.
 */
package nortania;

public final class TextNormalizer {
  private final boolean ignoreSpaces;
  private final boolean ignoreLeadingSpace;
  private final boolean ignoreCase;

  public TextNormalizer(boolean ignoreSpaces, boolean ignoreLeadingSpace, boolean ignoreCase) {
    this.ignoreSpaces = ignoreSpaces;
    this.ignoreLeadingSpace = ignoreLeadingSpace;
    this.ignoreCase = ignoreCase;
  }

  public final boolean getIgnoreSpaces() {
    return this.ignoreSpaces;
  }

  public final boolean getIgnoreCase() {
    return this.ignoreCase;
  }

  private static boolean isSpace(char ch) {
    // Newline is excluded, so it is never collapsed or skipped as a space.
    return (ch != 10) && (Character.isWhitespace(ch));
  }

  public final int mixHash(char ch, int hash) {
    if ((this.ignoreSpaces) && (isSpace(ch)))
      return hash;
    if (this.ignoreCase) {
      ch = Character.toLowerCase(ch);
    }
    return hash * 31 + ch;
  }

  public final String normalize(String text) {
    if (this.ignoreSpaces) {
      // Null is rejected only in this branch; with ignoreCase alone, null fails at toLowerCase.
      if (text == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      boolean inSpace = false;
      int textLength = text.length();
      // Tracing "  a \t b\n" with all flags gives "a b". Without ignoreLeadingSpace it gives " a
      // b".
      if ((textLength > 0) && (text.charAt(textLength - 1) == '\n')) {
        --textLength;
      }
      StringBuilder result = new StringBuilder(textLength);

      for (int i = 0; i < textLength; ++i) {
        char ch = text.charAt(i);
        if (isSpace(ch)) {
          inSpace = true;
        } else {
          if (inSpace) {
            if ((!this.ignoreLeadingSpace) || (result.length() > 0))
              result.append(' ');
            inSpace = false;
          }
          result.append(ch);
        }
      }

      // A trailing run is kept as one space only when ignoreLeadingSpace is off.
      if ((inSpace) && (!this.ignoreLeadingSpace)) {
        result.append(' ');
      }
      String normalized = result.toString(); if (normalized == null) throw new IllegalStateException("@NotNull method must not return null"); text = normalized;
    }

    if (this.ignoreCase) {
      text = text.toLowerCase();
    }

    return text;
  }

  public final boolean isEquivalent(String lineA, String lineB)
  {
    String normalizedA = normalize(lineA);
    String normalizedB = normalize(lineB);
    return normalizedA.equals(normalizedB);
  }
}
