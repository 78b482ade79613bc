package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Directory compare as ComparisonLoader runs it: DirectoryCompare with the profile's CompareOptions. */
class DirectoryCompareTest {

  @TempDir Path tmp;

  @BeforeAll
  static void ui() {
    UiFixture.start();
  }

  private File write(String path, String text, long modified) throws Exception {
    Path p = tmp.resolve(path);
    Files.createDirectories(p.getParent());
    Files.write(p, text.getBytes(StandardCharsets.UTF_8));
    p.toFile().setLastModified(modified);
    return p.toFile();
  }

  private static Map<String, FileDiffType> results(DiffFolder folder) {
    Map<String, FileDiffType> out = new TreeMap<>();
    for (Object o : folder.getItems()) {
      FileDiffNode node = (FileDiffNode) o;
      out.put(node.getName(), node.getResult());
    }
    return out;
  }

  private DiffFolder compare(CompareOptions options) throws Exception {
    return DirectoryCompare.compareDirectories(tmp.resolve("l").toFile(), tmp.resolve("r").toFile(), options,
        ProgressTracker.of(ProgressMonitor.NONE, CancelFlag.NONE2), null);
  }

  @Test
  void filesAreClassifiedByContentAndFiltersApply() throws Exception {
    long t = 1_600_000_000_000L;
    write("l/same.txt", "abc", t);
    write("r/same.txt", "abc", t + 5000);
    write("l/changed.txt", "abc", t);
    write("r/changed.txt", "abd", t);
    write("l/left.txt", "x\n", t);
    write("r/right.txt", "y", t);
    write("l/Main.class", "1", t);
    write("r/Main.class", "2", t);
    write("l/CVS/entries", "1", t);
    write("r/sub/a.txt", "new", t);
    DiffFolder root = compare(new CompareOptions());
    Map<String, FileDiffType> expected = new TreeMap<>();
    expected.put("same.txt", FileDiffType.UNCHANGED);
    expected.put("changed.txt", FileDiffType.MODIFIED);
    expected.put("left.txt", FileDiffType.ONLY_LEFT);
    expected.put("right.txt", FileDiffType.ONLY_RIGHT);
    assertEquals(expected, results(root));
    for (Object o : root.getItems()) {
      if (((FileDiffNode) o).getName().equals("left.txt")) {
        new ChangeProcessor((FileDiffNode) o).buildChanges(false);
        assertEquals(1, ((FileDiffNode) o).getResolution().getDeleted());
        DateFormatSettings formats = new DateFormatSettings();
        String shown = new LeftTimeColumn(new DateFormatHost() {
          public DateFormatProvider getFormatProvider() { return formats; }
          public VerboseDateFormatter getContext() { return new VerboseDateFormatter(); }
        }).getText(o);
        assertEquals(formats.getDateFormat().format(new Date(t)), shown);
      }
    }
    assertEquals(1, root.getSubFolders().size());
    assertEquals("sub", ((DiffFolder) root.getSubFolders().get(0)).getName());
    assertEquals(DiffStatus.MODIFIED, root.getStatus());
    assertNull(DirectoryCompare.compareDirectories(tmp.resolve("l").toFile(), tmp.resolve("l/left.txt").toFile(),
        new CompareOptions(), ProgressTracker.of(ProgressMonitor.NONE, CancelFlag.NONE2), null));
  }

  @Test
  void quickCompareSkipsOnlyFilesOlderThanTheAgeThreshold() throws Exception {
    long dayAgo = System.currentTimeMillis() - 86_400_000L;
    write("l/old.txt", "abc", dayAgo - 3_600_000L);
    write("r/old.txt", "abd", dayAgo - 7_200_000L);
    write("l/recent.txt", "abc", dayAgo + 120_000L);
    write("r/recent.txt", "abd", dayAgo + 60_000L);
    CompareOptions options = new CompareOptions();
    options.setQuickCompare(true);
    options.setUseFileAgeThreshold(true);
    options.setFileAgeThreshold(1);
    Map<String, FileDiffType> expected = new TreeMap<>();
    expected.put("old.txt", FileDiffType.UNCHANGED);
    expected.put("recent.txt", FileDiffType.MODIFIED);
    assertEquals(expected, results(compare(options)));
  }

  @Test
  void applyLeftToRightCopiesChangedAndDeletesRightOnlyFiles() throws Exception {
    long t = 1_600_000_000_000L;
    write("l/same.txt", "abc", t);
    File same = write("r/same.txt", "abc", t + 5000);
    write("l/changed.txt", "new", t);
    write("r/changed.txt", "old", t);
    write("l/added.txt", "x", t);
    write("r/removed.txt", "y", t);
    ChangePlan plan = ChangePlan.createPlanFrom(compare(new CompareOptions()), new LeftToRightResolver());
    assertEquals(2, plan.countCopies());
    assertEquals(1, plan.countDeletes());
    plan.createExecutor(false, true, new ChangeNotifier(), new FileLocks())
        .execute(System.currentTimeMillis(), ProgressMonitor.NONE, CancelFlag.NONE2);
    assertEquals("new", new String(Files.readAllBytes(tmp.resolve("r/changed.txt")), StandardCharsets.UTF_8));
    assertTrue(Files.exists(tmp.resolve("r/added.txt")));
    assertFalse(Files.exists(tmp.resolve("r/removed.txt")));
    assertEquals(t + 5000, same.lastModified());
  }

  @Test
  void synchronizeTakesTheSideChangedSinceTheCheckPoint() throws Exception {
    long t = 1_600_000_000_000L;
    write("l/a.txt", "left", t + 10_000);
    write("r/a.txt", "right", t - 10_000);
    write("l/b.txt", "left", t - 10_000);
    write("r/b.txt", "right", t + 10_000);
    write("l/c.txt", "left", t + 10_000);
    write("r/c.txt", "right", t + 10_000);
    write("l/new.txt", "n", t + 10_000);
    write("r/gone.txt", "g", t - 10_000);
    List<FileDiffNode> files = new ArrayList<>();
    for (Object item : ChangePlan.collectItems(compare(new CompareOptions()), new ArrayList())) {
      if (item instanceof FileDiffNode) {
        files.add((FileDiffNode) item);
      }
    }
    Map<String, String> actions = new TreeMap<>();
    List<FileDiffNode> toRight = new ArrayList<>();
    List<FileDiffNode> toLeft = new ArrayList<>();
    for (Object o : SynchronizationFailure.classifyChanges(files, new Date(t))) {
      ComparisonItemState state = (ComparisonItemState) o;
      actions.put(state.getItem().getName(), state.getAction() + " " + state.getChangeType());
      (state.getAction() == SyncAction.TO_RIGHT ? toRight : state.getAction() == SyncAction.TO_LEFT ? toLeft : new ArrayList<FileDiffNode>())
          .add(state.getItem());
    }
    Map<String, String> expected = new TreeMap<>();
    expected.put("a.txt", SyncAction.TO_RIGHT + " " + ChangeType.MODIFY);
    expected.put("b.txt", SyncAction.TO_LEFT + " " + ChangeType.MODIFY);
    expected.put("c.txt", SyncAction.CONFLICT + " " + ChangeType.NONE);
    expected.put("new.txt", SyncAction.TO_RIGHT + " " + ChangeType.ADD);
    expected.put("gone.txt", SyncAction.TO_RIGHT + " " + ChangeType.REMOVE);
    assertEquals(expected, actions);

    CheckPointHolder checkPoint = new CheckPointHolder();
    new SynchronizeStarter(UiFixture.runNow(null), ChangePlan.createPlan(toRight, new LeftToRightResolver()),
        ChangePlan.createPlan(toLeft, new RightToLeftResolver()), new FileLocks(), new ChangeNotifier(), false, checkPoint).onConfirm();
    assertEquals("left", new String(Files.readAllBytes(tmp.resolve("r/a.txt")), StandardCharsets.UTF_8));
    assertEquals("right", new String(Files.readAllBytes(tmp.resolve("l/b.txt")), StandardCharsets.UTF_8));
    assertEquals("right", new String(Files.readAllBytes(tmp.resolve("r/c.txt")), StandardCharsets.UTF_8));
    assertTrue(Files.exists(tmp.resolve("r/new.txt")));
    assertFalse(Files.exists(tmp.resolve("r/gone.txt")));
    assertTrue(checkPoint.getCheckPoint().getTime() > t);
  }

  @Test
  void ignoredPathsAndGlobPatternsFilterEntries() {
    FilterSettings settings = new FilterSettings();
    settings.getFileExcludePatterns().setEntries(Arrays.asList("*.cl?ss", "/sub/a.txt", "**/gen/*.java"));
    EntryFilter filter = settings.createFilter();
    RepoPath sub = RepoPath.resolve(RepoPath.ROOT, "sub");
    assertTrue(filter.rejectsFile(sub, "Main.class"));
    assertTrue(filter.rejectsFile(sub, "a.txt"));
    assertFalse(filter.rejectsFile(RepoPath.ROOT, "a.txt"));
    assertTrue(filter.rejectsFile(RepoPath.resolve(sub, "gen"), "X.java"));
    assertFalse(filter.rejectsFile(sub, "X.java"));
    assertTrue(filter.rejectsPath(sub, "CVS"));
    assertFalse(filter.rejectsPath(sub, "src"));
  }
}
