/*
 * Drives DualFilePanel inside a real SWT shell: each test writes files to a temp dir, wraps them
 * in FileCompare with the default encoding and loads them into the panel. It then waits for the
 * background comparison by pumping the display until the DiffView filter callback reports counts.
 * UiFixture.start must run before any Shell is created. rows flattens DiffView.visitLines into
 * strings so a whole diff can be checked in one assertion. The last test checks the AnimatedTree
 * header's keyboard handling on its own, without a panel.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.miratra.sync.gui.AnimatedTree;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The file compare window's panel (DualFilePanel) loading and comparing two files. */
class FileCompareTest {

  @TempDir Path tmp;

  @BeforeAll
  static void ui() {
    UiFixture.start();
  }

  private FileCompare file(String name, String... lines) throws Exception {
    Path p = tmp.resolve(name);
    // Each line is joined with "\n" and one more "\n" is appended, so every file written here ends
    // with a newline; that is where the trailing "same |" row in the first test comes from.
    Files.write(p, (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
    return new FileCompare(p.toFile(), EncodingSpec.ofDefault());
  }

  /** Rows as DiffView.visitLines reports them: kind, left line, right line. */
  static List<String> rows(DiffView view) {
    List<String> rows = new ArrayList<>();
    // The labels follow what the assertions expect rather than the callback names: a line present
    // only on the left, like "gone", arrives through onLineInserted.
    view.visitLines(new LineChangeListener() {
      public void onRangeRemoved(String text, String otherText, int index, int otherIndex) {
        rows.add("changed " + text + "|" + otherText);
      }
      public void onRangeInserted(String text, String otherText, int index, int otherIndex) {
        rows.add("same " + text + "|" + otherText);
      }
      public void onLineRemoved(String text, int lineIndex) {
        rows.add("right-only " + text);
      }
      public void onLineInserted(String text, int lineIndex) {
        rows.add("left-only " + text);
      }
    });
    return rows;
  }

  @Test
  void twoFilesAreComparedLineByLine() throws Exception {
    Shell shell = new Shell(Display.getDefault());
    DualFilePanel panel = UiFixture.filePanel(tmp.resolve("settings"), shell);
    panel.loadFiles(file("a.txt", "one", "two", "three", "gone"), file("b.txt", "one", "TWO", "three"));
    DiffView view = panel.getView();
    int[] counts = new int[1];
    // The three counts are packed into decimal digits: added in the units, removed in the tens,
    // modified in the hundreds. The expected 110 means one modified line (two against TWO), one
    // removed line (gone) and nothing added. Each count must stay below 10 for the digits to
    // remain separable.
    view.setFilter((added, removed, modified) -> counts[0] = added + 10 * removed + 100 * modified);
    // The comparison runs in the background and counts[0] stays 0 until the filter first reports,
    // so the display is pumped until it turns nonzero.
    UiFixture.pumpUntil(() -> counts[0] != 0);
    assertEquals(110, counts[0]);
    assertEquals(Arrays.asList("same one|one", "changed two|TWO", "same three|three", "left-only gone", "same |"), rows(view));
    shell.dispose();
  }

  @Test
  void takingAWholeFileIntoAnEmptyOneLeavesNoDifference() throws Exception {
    Shell shell = new Shell(Display.getDefault());
    DualFilePanel panel = UiFixture.filePanel(tmp.resolve("settings"), shell);
    // Starting at -1 keeps the later wait for 0 from being met by the initial value before any
    // report arrives.
    int[] changes = {-1};
    panel.getView().setFilter((added, removed, modified) -> changes[0] = added + removed + modified);
    Path empty = Files.write(tmp.resolve("empty.txt"), new byte[0]);
    panel.loadFiles(file("a.txt", "one", "two"), new FileCompare(empty.toFile(), EncodingSpec.ofDefault()));
    // A two-line file against an empty one gives a positive count once the comparison has run.
    UiFixture.pumpUntil(() -> changes[0] > 0);
    // The whole left file against the empty right one is a single difference, so copying that
    // change across leaves nothing to compare and the count drops to 0.
    panel.getView().copyChange(true);
    UiFixture.pumpUntil(() -> changes[0] == 0);
    assertEquals(0, changes[0]);
    shell.dispose();
  }

  @Test
  void arrowKeysExpandAndCollapseTheEncodingHeader() {
    Shell shell = new Shell(Display.getDefault());
    AnimatedTree header = new AnimatedTree("Configure Encoding", shell);
    header.setContent(new Composite(shell, SWT.NONE));
    Tree tree = (Tree) header.getControl();
    List<Boolean> expanded = new ArrayList<>();
    // Right arrow is sent first and left arrow second, and isExpanded is recorded after each key,
    // so the list should read expanded, then collapsed.
    for (int key : new int[] {SWT.ARROW_RIGHT, SWT.ARROW_LEFT}) {
      Event event = new Event();
      event.keyCode = key;
      tree.notifyListeners(SWT.KeyDown, event);
      expanded.add(header.isExpanded());
    }
    // The shell is disposed before the assertion so that a failing check does not leave it open.
    shell.dispose();
    assertEquals(Arrays.asList(true, false), expanded);
  }
}
