/*
 * Tests three readers. UpdateIndex.read must refuse an update control file with an IOException
 * when its digest line fails verification or its header is too short. MergeLayout.load must parse
 * a survey definition up to the first blank line and reject an unknown entry marker. MarkupParser
 * must turn an unclosed link into linked text. Every input is built in memory from strings encoded
 * as UTF-8.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The update control file as UpdateFetcher reads it: refused unless its digest line verifies; the survey and the release note it offers. */
class UpdateTest {

  /**
   * One verifier, built from fixed byte arrays, is shared by every UpdateIndex.read call.
   */
  private static final DigestAlgorithm VERIFIER = new DigestAlgorithm(
      Base62Number.fromBytes(new byte[] {0x7f, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22}),
      Base62Number.fromBytes(new byte[] {1, 0, 1}));

  /**
   * Joins the lines with newlines and returns the IOException; assertThrows fails the test if
   * reading succeeds.
   */
  private static IOException read(String... lines) {
    byte[] bytes = String.join("\n", lines).getBytes(StandardCharsets.UTF_8);
    return assertThrows(IOException.class, () -> UpdateIndex.read(new ByteArrayInputStream(bytes), VERIFIER));
  }

  @Test
  void controlFileWithBadSignatureIsRefused() throws Exception {
    // The digest is a plain hash of the same lines, so the content matches, yet the test expects
    // verification against VERIFIER to fail.
    String digest = AppFiles.computeHash(Arrays.asList("5", "2", "NortaNia", "5.2", "nortania.jar\t1\thttp://x.example/a.jar"))
        .toCompactString();
    assertEquals("Digests don't match.",
        read("5", "2", "NortaNia", "5.2", "nortania.jar\t1\thttp://x.example/a.jar", digest).getMessage());
    // With only four lines the header is rejected before any digest check.
    assertEquals("Invalid header.", read("5", "2", "NortaNia", digest).getMessage());
  }

  @Test
  void surveyDefinitionIsParsedUntilBlankLine() {
    String text = "Survey\nhttp://www.vendor.example/privacy\nWhat do you use?\nL\nR\nA\nRes\nHelp\n"
        + "o\tFiles\nx\tDirectories\tcompare folders\n\nx\tignored\n";
    MergeLayout survey = MergeLayout.load(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    assertEquals("Survey", survey.getTitle());
    assertEquals("http://www.vendor.example/privacy", survey.getHelpUrl().toString());
    // The blank line ends the list, so the trailing "x\tignored" entry is not counted.
    assertEquals(2, survey.getEntries().size());
    LayoutEntry second = survey.getEntries().get(1);
    // An "x" marker gives a non-radio entry, and the third tab field becomes its hint.
    assertEquals(Arrays.asList(false, "Directories", "compare folders"),
        Arrays.asList(second.isRadio(), second.getLabel(), second.getHint()));
    // Changing the marker to "?" makes load throw.
    assertThrows(IOException.class, () -> MergeLayout.load(new ByteArrayInputStream(
        text.replace("o\tFiles", "?\tFiles").getBytes(StandardCharsets.UTF_8))));
  }

  @Test
  void releaseNoteEndingInsideALinkKeepsItsLastWordInTheLink() {
    MarkupParser note = new MarkupParser("See [http://www.vendor.example/notes the notes");
    List<String> links = new ArrayList<>();
    note.render(new StyleListener() {
      @Override public void applyStyle(int start, int end, boolean b, boolean i, boolean u) {}
      @Override public void applyLink(int start, int end, String link) { links.add(start + "-" + end + " " + link); }
      @Override public void applyCaret(int start, int caret) {}
    });
    assertEquals("See the notes", note.getText());
    // The link starts at 4, after "See ", and spans the 9 characters of "the notes" to end at 13;
    // the URL itself is dropped from the text.
    assertEquals(List.of("4-13 http://www.vendor.example/notes"), links);
  }
}
