/*
 * Runs commands against the DiffView of a DualFilePanel: Go to Line through its modal dialog, text
 * settings reaching both panes on refresh, and the settings panel keeping the window's current
 * options. Dialogs are found through DialogOwner.getTopShell and confirmed by firing Selection on
 * their default button.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Commands of the file compare window that act on its view: Go to Line and View › Settings. */
class FileViewCommandsTest {

  @TempDir Path tmp;

  @BeforeAll
  static void ui() {
    UiFixture.start();
  }

  private FileCompare file(String name, String text) throws Exception {
    Path p = tmp.resolve(name);
    Files.write(p, text.getBytes(StandardCharsets.UTF_8));
    return new FileCompare(p.toFile(), EncodingSpec.ofDefault());
  }

  @Test
  void goToLineMovesTheCaretAndRefusesLinesOutOfRange() throws Exception {
    Shell shell = new Shell(Display.getDefault());
    DialogOwner owner = new DialogOwner(null, shell);
    DualFilePanel panel = UiFixture.filePanel(tmp.resolve("settings"), shell);
    panel.loadFiles(file("a.txt", "1\n2\n3\n4\n5\n"), file("b.txt", "1\n2\nx\n4\n5\n"));
    DiffView view = panel.getView();
    // Pumping continues until the view reports 6 from getCurrentLine, which the test takes as the
    // sign that both five-line files are loaded.
    UiFixture.pumpUntil(() -> view.getCurrentLine() == 6);

    new GoToLineAction(view, owner).perform();
    Shell dialog = owner.getTopShell();
    Button ok = dialog.getDefaultButton();
    UiFixture.find(dialog, Text.class).setText("7");
    ok.notifyListeners(SWT.Selection, null);
    assertFalse(dialog.isDisposed());
    assertFalse(ok.getEnabled());

    UiFixture.find(dialog, Text.class).setText("4");
    ok.notifyListeners(SWT.Selection, null);
    assertTrue(dialog.isDisposed());
    StyledText text = ((TreeModel) view.getView()).getTextWidget();
    // The dialog takes 1-based line numbers while StyledText counts lines from 0, so entering 4
    // puts the caret on line index 3.
    assertEquals(3, text.getLineAtOffset(text.getCaretOffset()));
    shell.dispose();
  }

  @Test
  void windowTextSettingsReachBothPanes() {
    Shell shell = new Shell(Display.getDefault());
    DialogOwner owner = new DialogOwner(null, shell);
    CompareSettings settings = new CompareSettings();
    // The panel gets its own CompareSettings so the test can change the text settings after the
    // control exists; createControl must run before getView is used.
    DualFilePanel panel = new DualFilePanel(UiFixture.settings(tmp), UiFixture.runNow(owner), settings, () -> { }, () -> { }, owner);
    panel.createControl(shell);
    settings.getTextSettings().setTabSize(8);
    settings.getTextSettings().setWhitespaces(1);
    settings.getTextSettings().setShowLineNumbers(false);
    // The assertions read the panes after refresh, which is the point at which the changed
    // settings are expected to reach them.
    panel.getView().refresh();
    for (DiffPanelBase pane : new DiffPanelBase[] {panel.getView().leftPane, panel.getView().rightPane}) {
      assertEquals(8, pane.getTextWidget().getTabs());
      assertEquals(1, pane.whitespaces);
      // With line numbers turned off, each pane's bottom content is hidden.
      assertFalse(pane.getBottomContent().getVisible());
    }
    shell.dispose();
  }

  @Test
  void settingsDialogStartsFromTheWindowsCurrentOptions() {
    Shell shell = new Shell(Display.getDefault());
    DialogOwner owner = new DialogOwner(null, shell);
    KeyStrokeManager source = CompareSettings.createEditor(new CompareSettings());
    Action2 settings = CompareOptionsPanel2.createPanel(UiFixture.filePanel(tmp, shell).getView(), source, owner);
    ((CompareSettings) source.getSettings()).getIgnoreWhitespacesFlag().setValue(true);
    settings.perform();
    owner.getTopShell().getDefaultButton().notifyListeners(SWT.Selection, null);
    assertTrue(((CompareSettings) source.getSettings()).getIgnoreWhitespacesFlag().getValue());
    shell.dispose();
  }
}
