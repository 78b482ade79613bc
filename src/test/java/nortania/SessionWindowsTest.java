/*
 * Builds a session as the program does after the evaluation choice and drives its windows through
 * menus, buttons and synthetic mouse and key events. session creates settings, licence and
 * notification manager in a temp directory; compare writes a small left and right tree and opens a
 * directory compare, waiting until its table has three rows. frames, all, item and choose then
 * find the new window, its widgets and its menu entries. Exit ends the JVM, so its test starts a
 * second JVM that runs main and checks the settings files it leaves behind.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The windows of a session built as NortaNiaMain.startApplication builds it after the licence wizard's evaluation
 * choice: the welcome window, the directory compare's copy actions and preview, About, the Window menu and Exit.
 * Windows are left open, as closing a session's last window ends the program.
 */
class SessionWindowsTest {

  @TempDir Path tmp;

  @BeforeAll
  static void ui() {
    UiFixture.start();
    // Product info is set only if missing, since both the test class and main run ui() and a
    // second call would set it again.
    if (GuiUtils.getProductName() == null) {
      GuiUtils.initProductInfo("NortaNia", "NortaNia", "nortania@vendor.example", "sales@vendor.example", "vendor", "vendor");
    }
  }

  /** A session over the settings in dir, evaluation chosen and the update check set to never (no outside host). */
  static SessionController session(Path dir) throws Exception {
    AppPaths paths = AppPaths.create(BuildInfo.getVersion(), dir.toFile());
    LicenseManager3 licence = LicenseManager.create(paths.getLicenseDirectory(), BuildInfo.getInstance());
    licence.setSettingsDirectory(paths.getSettingsFile());
    paths.getSettingsFile().mkdirs();
    // An empty file named license is written beside the settings before the store is built.
    Files.write(dir.resolve("license"), new byte[0]);
    SettingsStore document = new SettingsStore(new TreeSet<>(), paths);
    // Calls activate(true, ...) as the evaluation choice in the licence wizard does, and the
    // update mode NONE keeps the session from contacting an update host.
    document.getGeneralSettings().getListSettings().activate(true, BuildInfo.getInstance());
    document.getGeneralSettings().getUpdateState().setMode(UpdateAction.NONE);
    return new SessionController(licence, paths, new PurchaseUrlBuilder(licence), document,
        NotificationManager.create(document.getNotificationSettings()), Display.getDefault(), BackgroundTasks.INSTANCE);
  }

  private static Path write(Path dir, String name, String text) throws Exception {
    Path p = dir.resolve(name);
    Files.createDirectories(p.getParent());
    return Files.write(p, text.getBytes(StandardCharsets.UTF_8));
  }

  /** Opens l and r below dir as the welcome window's directory choice does, and waits for the table. */
  static DirectoryCompareView compare(SessionController session, Path dir) throws Exception {
    // x.txt differs only in its second line, only.txt exists only on the left, and same.txt is
    // identical, which gives the three rows the compare waits for.
    write(dir, "l/x.txt", "a\nb\nc\n");
    write(dir, "r/x.txt", "a\nB\nc\n");
    write(dir, "l/only.txt", "o\n");
    write(dir, "l/same.txt", "s\n");
    write(dir, "r/same.txt", "s\n");
    for (String name : new String[] {"x.txt", "same.txt"}) {
      // Copies each left file's modification time to its right twin so the pairs differ in content
      // alone.
      Files.setLastModifiedTime(dir.resolve("r/" + name), Files.getLastModifiedTime(dir.resolve("l/" + name)));
    }
    session.compareFiles(dir.resolve("l").toFile(), dir.resolve("r").toFile());
    // The compare just opened is the session's last frame.
    DirectoryCompareView view = (DirectoryCompareView) frames(session).get(frames(session).size() - 1);
    Table table = (Table) view.table.getTableControl();
    // The table fills in the background, so the helper waits until all three rows are listed.
    UiFixture.pumpUntil(() -> table.getItemCount() == 3);
    return view;
  }

  private static List<ContentWindow> frames(SessionController session) {
    return new ArrayList<ContentWindow>(session.getWindow().getFrames());
  }

  /**
   * Collects matches depth-first with each parent before its children; tests rely on this order
   * when they take Text fields by index.
   */
  private static <T> List<T> all(Composite parent, Class<T> type) {
    List<T> out = new ArrayList<>();
    for (Control c : parent.getChildren()) {
      if (type.isInstance(c)) {
        out.add(type.cast(c));
      }
      if (c instanceof Composite) {
        out.addAll(all((Composite) c, type));
      }
    }
    return out;
  }

  private static MenuItem item(Shell shell, String menu, String name) {
    for (MenuItem top : shell.getMenuBar().getItems()) {
      // Menu texts carry '&' mnemonic marks, which are stripped before matching; the entry is
      // matched by prefix, and get() throws if the menu has no such entry.
      if (top.getText().replace("&", "").equals(menu)) {
        return Arrays.stream(top.getMenu().getItems()).filter(i -> i.getText().replace("&", "").startsWith(name)).findFirst().get();
      }
    }
    throw new AssertionError(menu);
  }

  private static void choose(Shell shell, String menu, String name) {
    item(shell, menu, name).notifyListeners(SWT.Selection, null);
  }

  private static void click(Button button) {
    // Radio and check buttons need setSelection before the Selection event, or the listener would
    // read the old state.
    button.setSelection(true);
    button.notifyListeners(SWT.Selection, null);
  }

  @Test
  void welcomeOpensTheChosenJobForValidPathsAndNamesAMissingPath() throws Exception {
    SessionController session = session(tmp.resolve("settings"));
    Path a = write(tmp, "a.txt", "1\n");
    Path b = write(tmp, "b.txt", "2\n");
    Path base = write(tmp, "base.txt", "0\n");
    Path l = write(tmp, "l/x.txt", "x\n").getParent();
    Path r = write(tmp, "r/x.txt", "y\n").getParent();
    // Each row holds the welcome button label, the expected window class, the expected title
    // prefix, then the paths typed into the Text fields in order from the first.
    Object[][] jobs = {{"Compare Files", FileCompareFrame.class, "[a.txt - b.txt] ", a, b},
        {"Compare Directories", DirectoryCompareView.class, "[" + l + " - " + r + "] ", l, r},
        {"Merge Files", ThreeWayMergeFrame.class, "[a.txt - b.txt - base.txt] ", a, b, base}};
    for (Object[] job : jobs) {
      // Confirming disposes the welcome window, so every job opens a new one.
      StartupWindow welcome = new StartupWindow(null, null, null, session);
      welcome.open();
      click(all(welcome.getShell(), Button.class).stream().filter(w -> w.getText().equals(job[0])).findFirst().get());
      List<Text> fields = all(welcome.getShell(), Text.class);
      for (int i = 3; i < job.length; i++) {
        fields.get(i - 3).setText(job[i].toString());
      }
      welcome.getShell().getDefaultButton().notifyListeners(SWT.Selection, null);
      UiFixture.pumpUntil(welcome::isDisposed);
      assertTrue(welcome.isDisposed(), job[0].toString());
      ContentWindow opened = frames(session).get(frames(session).size() - 1);
      assertEquals(job[1], opened.getClass());
      assertTrue(opened.getTitle().startsWith(job[2].toString()), opened.getTitle());
    }

    StartupWindow welcome = new StartupWindow(null, null, null, session);
    welcome.open();
    List<Text> fields = all(welcome.getShell(), Text.class);
    fields.get(0).setText(a.toString());
    fields.get(1).setText(tmp.resolve("missing.txt").toString());
    // A missing right path is named in a label and disables the default button, so nothing can be
    // opened.
    assertTrue(all(welcome.getShell(), Label.class).stream().anyMatch(w -> w.getText().equals(tmp.resolve("missing.txt") + " does not exist.")));
    assertFalse(welcome.getShell().getDefaultButton().getEnabled());
  }

  @Test
  void welcomePathFieldsTakeDroppedPathsAndCompletePartialOnes() throws Exception {
    write(tmp, "data/alpha.txt", "1\n");
    write(tmp, "data/beta.txt", "2\n");
    StartupWindow welcome = new StartupWindow(null, null, null, session(tmp.resolve("settings")));
    welcome.open();
    Text left = all(welcome.getShell(), Text.class).get(0);
    // SWT keeps a control's DropTarget under DND.DROP_TARGET_KEY, so this shows the left field
    // accepts dropped paths.
    assertTrue(left.getData(DND.DROP_TARGET_KEY) instanceof DropTarget);
    left.setText(tmp.resolve("data/al").toString());
    Event typed = new Event();
    typed.character = 'l';
    // Typing 'l' after "data/al" opens a completion popup as a child shell; only alpha.txt starts
    // with that prefix, so the list has one entry.
    left.notifyListeners(SWT.KeyDown, typed);
    UiFixture.pumpUntil(() -> welcome.getShell().getShells().length > 0);
    List<Table> popup = all(welcome.getShell().getShells()[0], Table.class);
    assertEquals("alpha.txt", popup.get(0).getItem(0).getText());
    assertEquals(1, popup.get(0).getItemCount());
  }

  @Test
  void copyActionsPutTheSelectedRowsOnTheClipboard() throws Exception {
    DirectoryCompareView view = compare(session(tmp.resolve("settings")), tmp);
    Table table = (Table) view.table.getTableControl();
    // Rows 0 and 2 are only.txt and x.txt; same.txt in row 1 is left unselected.
    table.setSelection(new int[] {0, 2});
    table.notifyListeners(SWT.Selection, null);
    Clipboard clipboard = new Clipboard(Display.getDefault());
    List<String> copied = new ArrayList<>();
    for (String action : new String[] {"Copy Selected Information", "Copy Name", "Copy Left Path", "Copy Right Path"}) {
      choose(view.getShell(), "Edit", action);
      copied.add((String) clipboard.getContents(TextTransfer.getInstance()));
    }
    clipboard.dispose();
    // The information copy is a tab-separated header plus one line per row, each line ending in
    // '\n': only.txt has -1 changes and no right modification time, x.txt has ~1 and both times.
    assertTrue(copied.get(0).matches("Name\tState\tType\tChanges\tLeft Modified\tRight Modified\tRelative Directory\n"
        + "only\\.txt\t\tText\t-1\t[^\t]+\t\t\nx\\.txt\t\tText\t~1\t[^\t]+\t[^\t]+\t\n"), copied.get(0));
    // Name and path copies join rows with the platform line separator, unlike the information
    // copy.
    String n = System.lineSeparator();
    assertEquals(Arrays.asList("only.txt" + n + "x.txt", tmp.resolve("l/only.txt") + n + tmp.resolve("l/x.txt"),
        tmp.resolve("r/only.txt") + n + tmp.resolve("r/x.txt")), copied.subList(1, 4));
  }

  @Test
  void clickingATabAfterACancelledTabDragMovesNothing() throws Exception {
    DirectoryCompareView view = compare(session(tmp.resolve("settings")), tmp);
    List<TabFolder2> folders = all(view.getShell(), TabFolder2.class);
    TabFolder2 files = folders.stream().filter(f -> f.getItem(0).getText().equals("Files")).findFirst().get();
    TabFolder2 directories = folders.stream().filter(f -> f.getItem(0).getText().equals("Directories")).findFirst().get();
    List<String> before = folders.stream().map(f -> f.getItemCount() + " " + f.getItem(0).getText()).collect(Collectors.toList());
    Rectangle tab = files.getItem(0).getBounds();
    // Events go to the Files folder, so the centre of the Directories folder is mapped into Files
    // coordinates for the drag target.
    Point over = Display.getDefault().map(directories, files, directories.getSize().x / 2, directories.getSize().y / 2);
    mouse(files, SWT.MouseDown, 1, tab.x + 5, tab.y + 5, 0);
    mouse(files, SWT.MouseMove, 0, over.x, over.y, SWT.BUTTON1);
    // Release with button 3 while button 1 is still held, the state mask showing both, cancels the
    // drag.
    mouse(files, SWT.MouseUp, 3, over.x, over.y, SWT.BUTTON1 | SWT.BUTTON3);
    mouse(files, SWT.MouseDown, 1, tab.x + 5, tab.y + 5, 0);
    mouse(files, SWT.MouseUp, 1, tab.x + 5, tab.y + 5, SWT.BUTTON1);
    List<TabFolder2> after = all(view.getShell(), TabFolder2.class);
    // Folder counts and first tab titles must match the state before the drag, so neither the
    // cancelled drag nor the later click moved a tab.
    assertEquals(before, after.stream().map(f -> f.getItemCount() + " " + f.getItem(0).getText()).collect(Collectors.toList()));
  }

  private static void mouse(Control on, int type, int button, int x, int y, int stateMask) {
    Event e = new Event();
    e.button = button;
    e.x = x;
    e.y = y;
    e.stateMask = stateMask;
    on.notifyListeners(type, e);
  }

  @Test
  void previewShowsTheSelectedPairsDiff() throws Exception {
    DirectoryCompareView view = compare(session(tmp.resolve("settings")), tmp);
    Table table = (Table) view.table.getTableControl();
    // Row 2 is x.txt, whose second line is the only change.
    table.setSelection(2);
    table.notifyListeners(SWT.Selection, null);
    DiffView preview = view.compareList.getView();
    UiFixture.pumpUntil(() -> FileCompareTest.rows(preview).size() > 1);
    // Rows are the left and right text joined by '|', with a trailing empty pair after the last
    // line.
    assertEquals(Arrays.asList("same a|a", "changed b|B", "same c|c", "same |"), FileCompareTest.rows(preview));
  }

  @Test
  void previewNextAndPreviousChangeStepDownAndUpTheFile() throws Exception {
    write(tmp, "l/m.txt", "a\nb\nc\nd\ne\nf\n");
    write(tmp, "r/m.txt", "a\nB\nc\nD\ne\nF\n");
    SessionController session = session(tmp.resolve("settings"));
    session.compareFiles(tmp.resolve("l").toFile(), tmp.resolve("r").toFile());
    DirectoryCompareView view = (DirectoryCompareView) frames(session).get(frames(session).size() - 1);
    Table table = (Table) view.table.getTableControl();
    UiFixture.pumpUntil(() -> table.getItemCount() == 1);
    table.setSelection(0);
    table.notifyListeners(SWT.Selection, null);
    DiffView preview = view.compareList.getView();
    UiFixture.pumpUntil(() -> FileCompareTest.rows(preview).size() > 1);
    List<Integer> lines = new ArrayList<>();
    for (String step : new String[] {"Next Change", "Next Change", "Previous Change"}) {
      int before = ((TreeModel) preview.getView()).getCurrentLine();
      choose(view.getShell(), "Preview", step);
      UiFixture.pumpUntil(() -> ((TreeModel) preview.getView()).getCurrentLine() != before);
      // Only the sign of the move is kept: the two Next steps go down (1) and the Previous step
      // goes back up (-1).
      lines.add(Integer.signum(((TreeModel) preview.getView()).getCurrentLine() - before));
    }
    assertEquals(Arrays.asList(1, 1, -1), lines);
  }

  @Test
  void aboutShowsTheVersionAndTheRunningLicence() throws Exception {
    SessionController session = session(tmp.resolve("settings"));
    DirectoryCompareView view = compare(session, tmp);
    choose(view.getShell(), "Help", "About");
    Shell about = Arrays.stream(Display.getDefault().getShells()).filter(s -> s.getText().equals("About NortaNia")).findFirst().get();
    List<String> labels = all(about, Label.class).stream().map(Label::getText).collect(Collectors.toList());
    // The expiry is formatted with the same DATE_FORMAT the About text is expected to use.
    String until = LicenseManager3.DATE_FORMAT.format(session.getDocument().getGeneralSettings().getListSettings().getExpiry());
    assertTrue(labels.contains("NortaNia " + BuildInfo.getInstance().getDisplayedVersion()), labels.toString());
    assertTrue(labels.contains("License: Unlicensed (evaluation until " + until + ")"), labels.toString());
    about.dispose();
  }

  @Test
  void windowMenuListsEachOpenWindow() throws Exception {
    SessionController session = session(tmp.resolve("settings"));
    DirectoryCompareView first = compare(session, tmp.resolve("one"));
    DirectoryCompareView second = compare(session, tmp.resolve("two"));
    for (DirectoryCompareView view : new DirectoryCompareView[] {first, second}) {
      List<String> titles = new ArrayList<>();
      // The Minimize entry's parent is the Window menu, whose last two items must be the two
      // windows with only the current one selected.
      for (MenuItem i : item(view.getShell(), "Window", "Minimize").getParent().getItems()) {
        titles.add(i.getText() + (i.getSelection() ? " *" : ""));
      }
      assertEquals(Arrays.asList(first.getTitle() + (view == first ? " *" : ""), second.getTitle() + (view == second ? " *" : "")),
          titles.subList(titles.size() - 2, titles.size()));
    }
  }

  /** Run by exitSavesTheSettingsFiles in a JVM of its own, as Exit ends the JVM: a directory compare, then File > Exit. */
  public static void main(String[] args) throws Exception {
    ui();
    Path dir = Paths.get(args[0]);
    // Runs in the child JVM started by exitSavesTheSettingsFiles, with the temp directory passed
    // as args[0].
    choose(compare(session(dir.resolve("settings")), dir).getShell(), "File", "Exit");
    // Keeps dispatching events until Exit ends the JVM; if this ever returns, exit code 3 makes
    // the parent test fail.
    UiFixture.pumpUntil(() -> false);
    System.exit(3);
  }

  @Test
  void exitSavesTheSettingsFiles() throws Exception {
    // Starts the same Java binary and class path with this class as main, so the child runs with
    // the test's code and libraries.
    Process program = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
        System.getProperty("java.class.path"), getClass().getName(), tmp.toString()).inheritIO().start();
    assertTrue(program.waitFor(60, TimeUnit.SECONDS));
    // Exit must end the program with status 0 within the 60-second wait.
    assertEquals(0, program.exitValue());
    Path settings = tmp.resolve("settings").resolve(BuildInfo.getVersion());
    for (String file : new String[] {"settings.xml", "accelerators.xml", "notifications.xml", "projects.xml", "ui-settings.xml"}) {
      assertTrue(Files.isRegularFile(settings.resolve(file)), file);
    }
    // history.xml must hold the left directory from the compare that ran before Exit.
    assertTrue(new String(Files.readAllBytes(settings.resolve("history.xml")), StandardCharsets.UTF_8).contains(tmp.resolve("l").toString()));
  }
}
