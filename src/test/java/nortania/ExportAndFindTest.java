package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** HTML export of a file diff (driven as HtmlExportCallback and DiffView.visitLines drive the writer) and find. */
class ExportAndFindTest {

  @TempDir Path tmp;

  @BeforeAll
  static void ui() {
    UiFixture.start();
  }

  @Test
  void htmlExportWritesOneRowPerLinePair() throws Exception {
    File file = tmp.resolve("diff.html").toFile();
    ColorScheme palette = DiffColorPalette.create(new FileCompareSettings().getTextSettings().getColors(), Display.getDefault());
    HtmlDiffWriter writer = new HtmlDiffWriter(file, "left <a>.txt", "right.txt", palette, 4);
    writer.enableWrapping(120);
    writer.onRangeInserted("same\tx", "same\tx", 1, 1);
    writer.onRangeRemoved("a<b", "a>b", 2, 2);
    writer.onLineInserted("gone", 3);
    writer.onLineRemoved(new String(new char[130]).replace('\0', 'y'), 3);
    writer.finish();
    String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).replace("\r\n", "\n");
    assertTrue(html.contains("class=\"filename\">left&nbsp;&lt;a&gt;.txt</td>"), html);
    assertTrue(html.contains("<td class=\"lineNumber\">1</td><td class=\"equal\">same&nbsp;&nbsp;&nbsp;&nbsp;x</td>"), html);
    assertTrue(html.contains("<td class=\"changed\">a&lt;b</td><td class=\"lineNumber\">2</td><td class=\"changed\">a&gt;b</td>"), html);
    assertTrue(html.contains("<td class=\"lineNumber\">3</td><td class=\"removed\">gone</td><td class=\"lineNumber\"></td><td class=\"empty\"></td>"), html);
    assertTrue(html.contains("<td class=\"lineNumber\"></td><td class=\"empty\"></td><td class=\"lineNumber\">3</td><td class=\"added\">"
        + new String(new char[120]).replace('\0', 'y') + "<br>yyyyyyyyyy</td>"), html);
    assertTrue(html.endsWith("  </table>\n</body>\n"), html);
  }

  @Test
  void findSelectsNextMatchAndAsksBeforeWrapping() throws Exception {
    Shell shell = new Shell(Display.getDefault());
    DualFilePanel panel = UiFixture.filePanel(tmp.resolve("settings"), shell);
    Path file = tmp.resolve("a.txt");
    Files.write(file, "one\ntwo\nthree\nTwo\n".getBytes(StandardCharsets.UTF_8));
    panel.loadFiles(new FileCompare(file.toFile(), EncodingSpec.ofDefault()), new FileCompare(file.toFile(), EncodingSpec.ofDefault()));
    MergeTextView editor = panel.getView().getView();
    List<String> events = new ArrayList<>();
    SearchCallback callback = new SearchCallback() {
      public void onNotFound() {
        events.add("not found");
      }
      public void onFound(boolean rewound, Runnable select) {
        events.add("wrapped");
        select.run();
      }
    };
    TextFinder finder = new TextFinder("two", false, false, true);
    finder.find(editor, true, callback);
    assertEquals(new Point(4, 7), editor.getSelection());
    finder.find(editor, true, callback);
    assertEquals(new Point(14, 17), editor.getSelection());
    finder.find(editor, true, callback);
    assertEquals(new Point(4, 7), editor.getSelection());
    new TextFinder("four", true, false, false).find(editor, true, callback);
    assertEquals(Arrays.asList("wrapped", "not found"), events);
    shell.dispose();
  }

  @Test
  void editsCanBeUndoneAndRedone() throws Exception {
    Shell shell = new Shell(Display.getDefault());
    DualFilePanel panel = UiFixture.filePanel(tmp.resolve("settings"), shell);
    Path file = tmp.resolve("a.txt");
    Files.write(file, "one\ntwo\n".getBytes(StandardCharsets.UTF_8));
    panel.loadFiles(new FileCompare(file.toFile(), EncodingSpec.ofDefault()), new FileCompare(file.toFile(), EncodingSpec.ofDefault()));
    MergeTextView editor = panel.getView().getView();
    assertFalse(editor.canUndo());
    editor.setSelection(4, 7);
    editor.setText("2");
    assertEquals("2", editor.getLabel(1));
    editor.undo();
    assertEquals("two", editor.getLabel(1));
    assertTrue(editor.canRedo());
    editor.redo();
    assertEquals("2", editor.getLabel(1));
    shell.dispose();
  }
}
