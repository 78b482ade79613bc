/*
 * Builds a MergeController in a test shell and opens left, right and base files. The test pumps
 * the display while the background classification fills the view, then runs the automatic merge.
 * kinds lists the non-EQUAL block kinds in view order, and lines reads a LineSource with the line
 * endings stripped. The palette tests check connector colours and that the dark variant of the
 * added colour follows a theme change.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.miratra.sync.gui.Rgb;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Three-way merge as the merge window runs it: MergeController opens left, right and base, the
 * DiffController classifies the blocks in the background, MergeRunner auto-merges.
 */
class MergeTest {

  @TempDir Path tmp;

  @BeforeAll
  static void ui() {
    UiFixture.start();
  }

  private FileCompare file(String name, String... lines) throws Exception {
    Path p = tmp.resolve(name);
    Files.write(p, (String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
    return new FileCompare(p.toFile(), EncodingSpec.ofDefault());
  }

  private static List<String> kinds(AbstractMergePanel view) {
    List<String> kinds = new ArrayList<>();
    for (Object o : view.getDiffs()) {
      DiffKind kind = (DiffKind) ((DiffElement) o).getKind();
      // EQUAL blocks are skipped so only the differences and their order are compared.
      if (kind != DiffKind.EQUAL) {
        kinds.add(kind.toString());
      }
    }
    return kinds;
  }

  private static List<String> lines(LineSource source) {
    List<String> out = new ArrayList<>();
    LineList list = source.getLines();
    for (int i = 0; i < list.size(); i++) {
      out.add(LineList.stripLineEnding(list.get(i)));
    }
    return out;
  }

  /** A merge controller in the shell, as ThreeWayMergeFrame builds one. */
  private MergeController controller(Shell shell, DialogOwner owner) {
    MergeController controller = new MergeController(new MergeSettings(), UiFixture.runNow(owner),
        UiFixture.settings(tmp.resolve("settings")), owner, () -> { });
    controller.createControl(shell);
    return controller;
  }

  @Test
  void nonConflictingChangesAreMergedAndConflictsKept() throws Exception {
    Shell shell = new Shell(Display.getDefault());
    DialogOwner owner = new DialogOwner(null, shell);
    MergeController controller = controller(shell, owner);
    int[] counts = new int[1];
    controller.getView().setFilter((added, removed, modified) -> counts[0] = added + 10 * removed + 100 * modified);
    controller.openFiles(file("left.txt", "1", "L2", "3", "4", "5", "6", "7", "L8", "9"),
        file("right.txt", "1", "2", "3", "4", "R5", "6", "7", "R8", "9"),
        file("base.txt", "1", "2", "3", "4", "5", "6", "7", "8", "9"));
    AbstractMergePanel view = controller.getView();
    UiFixture.pumpUntil(() -> !kinds(view).isEmpty());
    assertEquals(Arrays.asList("changed", "changed", "conflicted"), kinds(view));
    assertEquals(300, counts[0]);

    // The run takes the two one-sided changes, L2 and R5, into the middle; the conflicted line
    // keeps the base "8". The trailing "" comes from the final newline.
    new MergeRunner(view).performAction();
    assertEquals(Arrays.asList("1", "L2", "3", "4", "R5", "6", "7", "8", "9", ""), lines(view.getMiddleLines()));
    shell.dispose();
  }

  /**
   * Collects the text of labels, text fields and styled text across the whole widget tree, so the
   * prompt message can be searched without knowing its layout.
   */
  private static void texts(Composite parent, StringBuilder out) {
    for (Control c : parent.getChildren()) {
      if (c instanceof Label) {
        out.append(((Label) c).getText()).append('\n');
      } else if (c instanceof Text) {
        out.append(((Text) c).getText()).append('\n');
      } else if (c instanceof StyledText) {
        out.append(((StyledText) c).getText()).append('\n');
      }
      // This check is separate from the branch chain above, so containers are descended into
      // whether or not their own text was taken.
      if (c instanceof Composite) {
        texts((Composite) c, out);
      }
    }
  }

  @Test
  void autoMergePromptCountsInsertedLinesAsChanges() throws Exception {
    Shell shell = new Shell(Display.getDefault());
    DialogOwner owner = new DialogOwner(null, shell);
    MergeController controller = controller(shell, owner);
    controller.openFiles(file("left.txt", "1", "L2", "3", "L4", "5"),
        file("right.txt", "1", "2", "3", "R4", "5", "R6"),
        file("base.txt", "1", "2", "3", "4", "5"));
    AbstractMergePanel view = controller.getView();
    UiFixture.pumpUntil(() -> kinds(view).size() == 3);
    new AutoMergeRunnable(view, owner).run();
    StringBuilder prompt = new StringBuilder();
    // The prompt shell is found by its title only after pumping, so the test waits until one is
    // open.
    UiFixture.pumpUntil(() -> Arrays.stream(Display.getDefault().getShells()).anyMatch(s -> "Merge Changes".equals(s.getText())));
    for (Shell s : Display.getDefault().getShells()) {
      if ("Merge Changes".equals(s.getText())) {
        texts(s, prompt);
        // Each prompt is disposed once read so that it does not outlive the test.
        s.dispose();
      }
    }
    assertTrue(prompt.toString().contains("Do you want 2 changes to be automatically merged?"), prompt.toString());
    shell.dispose();
  }

  @Test
  void rightConnectorsUseTheLeftConnectorsColours() {
    DiffColorPalette colors = DiffColorPalette.create(new ColorSettings(), Display.getDefault());
    LeftMergeAction left = new LeftMergeAction(null, colors);
    RightMergeAction right = new RightMergeAction(null, colors);
    for (DiffKind kind : new DiffKind[] {DiffKind.CHANGED, DiffKind.ADDED, DiffKind.REMOVED, DiffKind.CONFLICTED}) {
      // The kind name is the assertion message, so a failure names the block kind whose colours
      // differ.
      assertEquals(left.getLeftColor(kind), right.getLeftColor(kind), kind.toString());
      assertEquals(left.getRightColor(kind), right.getRightColor(kind), kind.toString());
    }
    colors.dispose();
  }

  @Test
  void changedAddedColourReachesItsDarkVariant() {
    ColorSettings theme = new ColorSettings();
    DiffColorPalette colors = DiffColorPalette.create(theme, Display.getDefault());
    // Both colours are read before the theme changes, so the later check shows the dark variant
    // following the new added colour. For (200, 100, 50) the expected dark colour is (160, 80,
    // 40), each channel four fifths of the light one.
    colors.getAddedColor();
    colors.getAddedDarkColor();
    theme.setAddedColor(new Rgb(200, 100, 50));
    colors.getAddedColor();
    assertEquals(new RGB(160, 80, 40), colors.getAddedDarkColor().getRGB());
    colors.dispose();
  }
}
