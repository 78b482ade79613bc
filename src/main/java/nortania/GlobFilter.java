package nortania;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * <p>An Ant-style file name pattern matching filter.</p>
 * <h4>Wildcard characters</h4>
 * <ul>
 *   <li><tt>?</tt>: Matches exactly one character.</li>
 *   <li><tt>*</tt>: Matches any number of characters.</li>
 *   <li><tt>**</tt>: Like the star wildcard. A double star can also match
 *       an empty string.</li>
 * </ul>
 */
public final class GlobFilter implements NameFilter {

  private final List parts;
  private final String pattern;
  final boolean crossesSlash;

  public GlobFilter(@NotNull String pattern) {
    this(pattern, true);
  }

  private GlobFilter(@NotNull String pattern, boolean crossesSlash) {
    parts = new LinkedList();

    // Convert the pattern to a series of parts. First, move any ? in front
    // of an adjacent * and collapse double stars; then extract each wildcard
    // with its following text into a part instance.

    String fixedPattern = StringUtils.replaceRecursively(pattern, "*?", "?*");
    // A leading "**" is recorded before double stars collapse, and it is restored afterwards as
    // "**".
    boolean forceWildcard = fixedPattern.startsWith("**");
    fixedPattern = StringUtils.replaceRecursively(fixedPattern, "**", "*");

    if (forceWildcard) {
      // make sure that the pattern which had two leading stars does
      // still have one after replacing double with singles
      GuiUtils.assertTrue(fixedPattern.startsWith("*"));
      fixedPattern = '*' + fixedPattern;
    }

    this.pattern = fixedPattern;
    this.crossesSlash = crossesSlash;

    // The split must rebuild exactly the normalized pattern; any mismatch is reported but
    // construction still continues.
    split(fixedPattern);

    String checkPattern = collectResult();
    if (!checkPattern.equals(fixedPattern)) {
      GuiUtils.reportError("Definition '" + fixedPattern +
          "' not correctly split (result: '" + checkPattern + "')!");
    }
  }



  @Override
  public final boolean accept(@NotNull String currentString) {
    return matchParts(currentString);
  }

  private boolean matchParts(@NotNull String string) {
    GlobPart lastPart = null;

    // Match the current string against the pattern
    int pos = 0;
    for (Iterator iterator = parts.iterator(); iterator.hasNext();) {
      GlobPart part = (GlobPart) iterator.next();
      lastPart = part;

      // Parts consume the string left to right, and each WildcardPart takes only the first
      // occurrence of its text.
      pos = part.matchEnd(string, pos);
      if (pos < 0) {
        // we have no match at all, so our work is already done here.
        return false;
      }
    }

    if (pos == string.length()) {
      // the parts matched up to the end of the currently tested path
      return true;
    }

    // An empty pattern has no parts and matches only the empty string.
    if (lastPart == null) {
      return false;
    }

    // A trailing part may still match by suffix, e.g. "*b" against "abab" matches at position 2
    // but is accepted because the string ends with "b".
    return lastPart.matchesEnd(string, pos);
  }



  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof GlobFilter)) {
      return false;
    }

    GlobFilter other = (GlobFilter) o;
    String otherPattern = other.toString();
    String thisPattern = this.toString();

    // Equality compares only normalized patterns; crossesSlash is ignored.
    return thisPattern.equals(otherPattern);
  }



  @Override
  public final int hashCode() {
    return toString() != null ? toString().hashCode() : 0;
  }



  /**
   * Returns the filter pattern.
   *
   * @return the normalized filter pattern.
   */
  @Override
  public final String toString() {
    return pattern;
  }


  private String collectResult() {
    StringBuilder sb = new StringBuilder();

    for (Iterator iterator = parts.iterator(); iterator.hasNext();) {
      GlobPart p = (GlobPart) iterator.next();
      sb.append(p.toString());
    }

    return sb.toString();
  }



  private void split(@NotNull String string) {
    String lastWildcard = "";
    int startPos = 0;
    // Each iteration takes the nearest wildcard, and the literal text before it goes to the
    // previous wildcard's part.
    while (startPos < string.length()) {
      int doubleStarPos = string.indexOf("**", startPos);
      int starPos = string.indexOf("*", startPos);
      int paraPos = string.indexOf("?", startPos);

      if (starPos >= 0 && (paraPos < 0 || paraPos > starPos)) {
        // register the previous adjacent part
        addPart(string.substring(startPos, starPos), lastWildcard);

        if (doubleStarPos == starPos) {
          // the double star starts here
          lastWildcard = "**";
        } else {
          // a new single star starts here
          lastWildcard = "*";
        }

        // A double star moves past two characters, a single star past one.
        startPos = starPos + lastWildcard.length();

      } else if (paraPos >= 0 && (starPos < 0 || starPos > paraPos)) {
        // register the previous adjacent part
        addPart(string.substring(startPos, paraPos), lastWildcard);

        // a question mark starts here
        lastWildcard = "?";
        startPos = paraPos + 1;

      } else {
        // no wildcard follows at all
        break;
      }
    }

    // register the rest of the string
    addPart(string.substring(startPos), lastWildcard);
  }


  private void addPart(@NotNull String part, @NotNull String type) {
    GlobPart globPart;

    if (CompareUtils.nullSafeEquals(type, "**")) {
      // A double star always crosses slashes, while a single star follows the filter's setting.
      globPart = new WildcardPart(this, part, "**", true);

    } else if (CompareUtils.nullSafeEquals(type, "*")) {
      globPart = new WildcardPart(this, part, "*", crossesSlash);

    } else if (CompareUtils.nullSafeEquals(type, "?")) {
      globPart = new SingleCharPart(this, part);

    } else {
      // split part which has no special character required until now
      if (part.length() == 0) {
        // nothing to add - it's the first in line
        return;
      }

      globPart = new LiteralPart(this, part);
    }

    parts.add(globPart);
  }
}
