/*
 * Writes byte-exact files, an optional BOM followed by text in a given charset, and reads them
 * back through ParseResult.parse with a codec from the default EncodingSpec. It checks the split
 * lines and the detected LineEnding. The save test first parses with a codec and then writes
 * through FileSaveListener with that same codec, expecting the encoding found on reading to be
 * used again for writing.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reading a file for the file compare as FileCompare.readEntries does: the codec, then ParseResult. */
class FileReadingTest {

  @TempDir Path tmp;

  /**
   * The BOM bytes are written raw ahead of the encoded text, so the BOM and the text charset are
   * chosen independently; an empty array writes no BOM.
   */
  private File write(String name, byte[] bom, String text, String charset) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(bom);
    out.write(text.getBytes(charset));
    Path p = tmp.resolve(name);
    Files.write(p, out.toByteArray());
    return p.toFile();
  }

  @Test
  void bomSelectsEncodingAndLineEndingsAreDetected() throws Exception {
    LineEndingSource codec = EncodingSpec.ofDefault().createCodec();
    ParseResult utf16 = ParseResult.parse(write("a.txt", new byte[] {(byte) 0xFF, (byte) 0xFE}, "gr\u00fc\u00df\r\nzwei\r\n", "UTF-16LE"), codec);
    // The CRLF terminators come back as "\n". Because the text ends with a terminator, a final
    // empty line follows "zwei\n".
    assertEquals(Arrays.asList("gr\u00fc\u00df\n", "zwei\n", ""), utf16.getLines());
    assertEquals(LineEnding.WINDOWS, utf16.getFileInfo());

    ParseResult utf8 = ParseResult.parse(write("b.txt", new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}, "\u20ac\nx", "UTF-8"), codec);
    // The text has no final newline, so the last line is "x" with no terminator and no empty entry
    // after it.
    assertEquals(Arrays.asList("\u20ac\n", "x"), utf8.getLines());
    assertEquals(LineEnding.UNIX, utf8.getFileInfo());

    assertEquals(LineEnding.MAC, ParseResult.parse(write("c.txt", new byte[0], "a\rb\r", "US-ASCII"), codec).getFileInfo());
    // One CRLF and one LF in the same file yields MIXED rather than either single kind.
    assertEquals(LineEnding.MIXED, ParseResult.parse(write("d.txt", new byte[0], "a\r\nb\nc", "US-ASCII"), codec).getFileInfo());
  }

  @Test
  void saveKeepsTheReadEncodingAndWritesTheChosenSeparator() throws Exception {
    LineEndingSource codec = EncodingSpec.ofDefault().createCodec();
    File file = write("a.txt", new byte[] {(byte) 0xFF, (byte) 0xFE}, "\u00e4\nb\n", "UTF-16LE");
    // The result is discarded; the parse is made for its effect on the shared codec, since the
    // save below is expected to reproduce the BOM and UTF-16LE found here.
    ParseResult.parse(file, codec);
    boolean[] saved = new boolean[1];
    CallbackBase callback = new CallbackBase() {
      public void onSuccess() {
        saved[0] = true;
      }
    };
    // The lines are given without terminators. The final empty entry makes the file end with a
    // separator: three entries produce two CRLFs, "ä\r\nb\r\n", as the expected bytes show.
    new FileSaveListener(null, codec, file, LineList.of(Arrays.asList("\u00e4", "b", "")), callback, null).accept(LineSeparator.CRLF);
    assertTrue(saved[0]);
    ByteArrayOutputStream expected = new ByteArrayOutputStream();
    expected.write(new byte[] {(byte) 0xFF, (byte) 0xFE});
    expected.write("\u00e4\r\nb\r\n".getBytes("UTF-16LE"));
    assertArrayEquals(expected.toByteArray(), Files.readAllBytes(file.toPath()));
  }
}
