/*
 * Plain unit checks with no UI: the regex name filter must match the entire path and treat an
 * invalid pattern as matching nothing, and AlphanumericSplitter must return tokens together with
 * their start offsets, keeping letter and digit runs whole.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FilterAndTokenizerTest {

  @Test
  void regexFilterMatchesWholePathAndInvalidPatternMatchesNothing() {
    NameFilter filter = RegexFilterFactory.REGEX.create(".*\\.class");
    assertTrue(filter.accept("build/Main.class"));
    assertFalse(filter.accept("build/Main.class.bak"));
    // "(" is not a valid regex, and the resulting filter rejects even the literal string "(".
    assertFalse(RegexFilterFactory.REGEX.create("(").accept("("));
  }

  @Test
  void alphanumericSplitterKeepsWordsAndNumbersTogether() {
    TokenizedText text = new AlphanumericSplitter().split("ab12 c-d");
    assertArrayEquals(new String[] {"ab12", " ", "c", "-", "d"}, text.getTokens());
    // Each offset is the token's start index in the input: "ab12" starts at 0, the space at 4, and
    // "c", "-" and "d" at 5, 6 and 7.
    assertArrayEquals(new int[] {0, 4, 5, 6, 7}, text.getOffsets());
  }
}
