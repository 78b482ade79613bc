/*
 * Looks up the language name from the file patterns in the settings layout, then passes two lines
 * through LabelProvider2 to SyntaxHighlighter. The highlighter is invalidated and then highlighted
 * before tokenAt returns a code by line and column. matchesDocument confirms that the
 * highlighter's state belongs to this text.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Syntax highlighting as a text pane does it: language from the file patterns, then one code per character. */
class HighlightTest {

  @TempDir Path dir;

  /**
   * Adapts fixed strings to LabelProvider2, which the highlighter reads by size and index.
   */
  private static LabelProvider2 lines(String... lines) {
    List<String> list = Arrays.asList(lines);
    return new LabelProvider2() {
      public int size() { return list.size(); }
      public String getLabel(int i) { return list.get(i); }
    };
  }

  @Test
  void javaTextGetsKeywordStringCommentAndLiteralCodes() {
    String language = UiFixture.settings(dir).getLayout().getNameForFile("Main.java");
    assertEquals("Java", language);
    String code = "  @Override public int n = 42; String s = \"hi\"; }";
    LabelProvider2 text = lines("// note", code);
    SyntaxHighlighter highlighter = new SyntaxHighlighter(language);
    highlighter.invalidate(text);
    highlighter.highlight(text);
    assertTrue(highlighter.matchesDocument(text));
    assertEquals(HighlightCode.COMMENT, highlighter.tokenAt(0, 3));
    // Columns come from indexOf on the same string, so they follow the code if it is edited; each
    // check looks at the first character of a token, and each searched word occurs first where it
    // is meant.
    assertEquals(HighlightCode.KEYWORD, highlighter.tokenAt(1, code.indexOf("public")));
    assertEquals(HighlightCode.KEYWORD, highlighter.tokenAt(1, code.indexOf("int")));
    assertEquals(HighlightCode.LITERAL, highlighter.tokenAt(1, code.indexOf("42")));
    assertEquals(HighlightCode.TYPE, highlighter.tokenAt(1, code.indexOf("String")));
    assertEquals(HighlightCode.STRING, highlighter.tokenAt(1, code.indexOf("hi")));
    assertEquals(HighlightCode.ANNOTATION, highlighter.tokenAt(1, code.indexOf("@Override")));
  }
}
