/*
 * Drives preference and profile dialogs without real input: controls are created under a plain
 * Shell wrapped in a DialogOwner, clicks are sent as Selection events through notifyListeners, and
 * the newest dialog is taken from owner.getTopShell(). UiFixture.start must run once before any
 * Shell is made, and UiFixture.pumpUntil dispatches events until a dialog closes or focus settles.
 * Settings that must outlive a dialog are checked by loading a fresh SettingsStore from the same
 * directory.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeSet;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Preferences dialog opened as PreferencesAction opens it, changed through its page and confirmed with OK. */
class PreferencesTest {

  @TempDir Path dir;

  @BeforeAll
  static void ui() {
    UiFixture.start();
  }

  /**
   * Searches depth-first, children before later siblings, and returns the first Button whose text
   * starts with label, check box or push button alike; it returns null when nothing matches, so a
   * wrong label shows up as a NullPointerException in the caller.
   */
  private static Button checkBox(Composite parent, String label) {
    for (Control c : parent.getChildren()) {
      Button hit = c instanceof Button && ((Button) c).getText().startsWith(label) ? (Button) c
          : c instanceof Composite ? checkBox((Composite) c, label) : null;
      if (hit != null) {
        return hit;
      }
    }
    return null;
  }

  @Test
  void editedLanguagePatternShowsInTheLanguageList() throws Exception {
    Shell shell = new Shell(Display.getDefault());
    DialogOwner owner = new DialogOwner(null, shell);
    SyntaxSettings settings = new SyntaxSettings();
    settings.refreshColors();
    SyntaxSettingsPage page = new SyntaxSettingsPage(owner);
    page.createControl(shell);
    page.setSettings(settings);
    Table table = UiFixture.find(shell, Table.class);
    int row = 0;
    // Scans rows until column 0 reads "Go"; if no such row exists, getItem throws once row passes
    // the last index.
    while (!table.getItem(row).getText(0).equals("Go")) {
      row++;
    }
    table.setSelection(row);
    // In SWT, setSelection made from code sends no event, so the Selection event is fired by hand
    // for the page to see the new row.
    table.notifyListeners(SWT.Selection, null);
    checkBox(shell, "Edit").notifyListeners(SWT.Selection, null);
    Shell dialog = owner.getTopShell();
    // The edit dialog's first Text holds the pattern list; pressing its default button applies the
    // value and closes it.
    UiFixture.find(dialog, Text.class).setText("*.go, *.golang");
    dialog.getDefaultButton().notifyListeners(SWT.Selection, null);
    UiFixture.pumpUntil(dialog::isDisposed);

    // Column 1 of the same row must now show the edited patterns.
    assertEquals("*.go, *.golang", table.getItem(row).getText(1));
    shell.dispose();
  }

  @Test
  void refusedProfileNameIsReportedInADialogThatTakesInputOverTheModalRenameDialog() throws Exception {
    Shell shell = new Shell(Display.getDefault());
    DialogOwner owner = new DialogOwner(null, shell);
    // Confirming the prefilled name "ProfA" in rename mode is expected to be refused and to open a
    // second shell, which becomes the owner's top shell.
    new ProfileNameDialog("Rename Profile", "Enter the new name of the profile.", "ProfA", true, owner).show(ResultCallback.NOOP);
    Shell rename = owner.getTopShell();
    rename.getDefaultButton().notifyListeners(SWT.Selection, null);
    Shell warning = owner.getTopShell();

    assertNotSame(rename, warning);
    // The warning must be application modal so that it takes input ahead of the rename dialog
    // still open beneath it.
    assertTrue((warning.getStyle() & SWT.APPLICATION_MODAL) != 0);
    shell.dispose();
  }

  @Test
  void saveAsNewProfileTakesTheNameTypedRightAfterItOpens() throws Exception {
    Shell shell = new Shell(Display.getDefault());
    DialogOwner owner = new DialogOwner(null, shell);
    ProfileNameDialog dialog = new ProfileNameDialog("Save As New Profile", "Enter the name of the new profile.", "a - b", false, owner);
    dialog.show(ResultCallback.NOOP);
    // Focus is set after the dialog opens, so the test waits until some control has focus and then
    // expects that control to be the name field.
    UiFixture.pumpUntil(() -> Display.getDefault().getFocusControl() != null);
    ((Text) Display.getDefault().getFocusControl()).setText("Typed");
    owner.getTopShell().getDefaultButton().notifyListeners(SWT.Selection, null);

    assertEquals("Typed", dialog.getEnteredName());
    shell.dispose();
  }

  @Test
  void savedProfileOpensFromNewDirectoryCompareWhileTheRecentDirectoriesAreGone() throws Exception {
    AppPaths paths = AppPaths.create("1", dir.resolve("settings").toFile());
    assertTrue(paths.getSettingsFile().mkdirs());
    SettingsStore store = new SettingsStore(new TreeSet<>(), paths);
    Path gone = Files.createDirectories(dir.resolve("gone"));
    // Records a recent compare whose left directory is deleted right after, so the page opens with
    // a history entry that points nowhere.
    store.getHistorySettings().addCompareEntry(gone.toFile(), dir.toFile(), 10);
    Files.delete(gone);
    SyncProfile profile = SyncProfile.create("P", Files.createDirectories(dir.resolve("a")).toFile(),
        Files.createDirectories(dir.resolve("b")).toFile(), store.getGeneralSettings().getDirectoryCompare().getOrCreateDefaultProfileSettings());
    store.getProjectSettings().addProject(profile);
    Shell shell = new Shell(Display.getDefault());
    DialogOwner owner = new DialogOwner(null, shell);
    // A one-element array lets the callback lambda store the result code; -1 marks that it never
    // ran.
    int[] result = {-1};
    new DirectoryComparePage(store.getProjectSettings(), store.getHistorySettings(), owner).show(r -> result[0] = r);
    Shell dialog = owner.getTopShell();
    dialog.getDefaultButton().notifyListeners(SWT.Selection, null);

    assertTrue(dialog.isDisposed());
    // Confirming with the saved profile must close the dialog and hand 2 to the callback.
    assertEquals(2, result[0]);
    shell.dispose();
  }

  @Test
  void settingChangedOnAPageIsSavedOnOk() throws Exception {
    AppPaths paths = AppPaths.create("1", dir.toFile());
    assertTrue(paths.getSettingsFile().mkdirs());
    SettingsStore store = new SettingsStore(new TreeSet<>(), paths);
    // The crash-footprints check box shows test(), so the value read here is the check box's
    // starting state.
    boolean before = store.getGeneralSettings().test();
    Shell shell = new Shell(Display.getDefault());
    DialogOwner owner = new DialogOwner(null, shell);

    PreferencesDialog.open(store, License.UNLICENSED, owner);
    Shell dialog = owner.getTopShell();
    Button crash = checkBox(dialog, "Automatically send 'crash footprints'");
    assertEquals(before, crash.getSelection());
    crash.setSelection(!before);
    // Flipping the box and firing Selection mirrors a user click; the value is then stored only if
    // the dialog's OK runs.
    crash.notifyListeners(SWT.Selection, null);
    dialog.getDefaultButton().notifyListeners(SWT.Selection, null);
    UiFixture.pumpUntil(dialog::isDisposed);

    assertTrue(dialog.isDisposed());
    // A new SettingsStore reads from disk, so this passes only if OK saved the flipped value.
    assertEquals(!before, new SettingsStore(new TreeSet<>(), paths).getGeneralSettings().test());
    shell.dispose();
  }
}
