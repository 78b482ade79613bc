/*
 * Round-trips settings: each test changes values through a SettingsStore, calls saveAll, then
 * builds a new store over the same AppPaths and checks what it reads back. The set passed to the
 * constructor is expected to stay empty after a clean read. The tests cover general settings,
 * crash-reporting choice, recent compares and merges, saved profiles and keyboard shortcuts.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.miratra.sync.gui.KeyStroke;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import org.eclipse.swt.SWT;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** settings.xml written by save and read back by load, as SettingsStore does. */
class SettingsTest {

  @TempDir Path dir;

  @Test
  void settingsStoreWritesAllFilesAndReadsThemBack() {
    AppPaths paths = AppPaths.create("1", dir.toFile());
    // mkdirs returning true proves the settings directory starts fresh for each test.
    assertTrue(paths.getSettingsFile().mkdirs());
    SettingsStore store = new SettingsStore(new TreeSet<>(), paths);
    FileCompareSettings settings = store.getGeneralSettings();
    // setEnabled(false) is read back through test(), and it also counts as a crash-reporting
    // choice, since isCrashReportingUnset is false after the reload.
    settings.setEnabled(false);
    settings.getDirectoryCompare().setShowUnchangedFiles(false);
    settings.getProxySettings().setProxyHost("proxy.example");
    settings.getProxySettings().setProxyPort(3128);
    settings.getDirectoryCompare().getOrCreateDefaultProfileSettings().getCompareOptions().getFilter()
        .getFileExcludePatterns().setEntries(Arrays.asList("*.tmp", "build"));
    store.saveAll();
    assertTrue(new File(paths.getSettingsFile(), "settings.xml").isFile());

    Set<Object> corrupt = new TreeSet<>();
    FileCompareSettings read = new SettingsStore(corrupt, paths).getGeneralSettings();
    assertTrue(corrupt.isEmpty());
    assertFalse(read.test());
    assertFalse(read.isCrashReportingUnset());
    assertFalse(read.getDirectoryCompare().getShowUnchangedFiles());
    assertEquals("proxy.example", read.getProxySettings().getProxyHost());
    assertEquals(3128, read.getProxySettings().getProxyPort());
    assertEquals(Arrays.asList("*.tmp", "build"), read.getDirectoryCompare().getOrCreateDefaultProfileSettings()
        .getCompareOptions().getFilter().getFileExcludePatterns().getEntries());
  }

  @Test
  void crashReportingStaysUnsetUntilTheUserChooses() {
    AppPaths paths = AppPaths.create("1", dir.toFile());
    assertTrue(paths.getSettingsFile().mkdirs());
    // Saving with no changes must keep crash reporting unset on the next load.
    new SettingsStore(new TreeSet<>(), paths).saveAll();

    assertTrue(new SettingsStore(new TreeSet<>(), paths).getGeneralSettings().isCrashReportingUnset());
  }

  @Test
  void recentComparesAndMergesSurviveRestart() {
    AppPaths paths = AppPaths.create("1", dir.toFile());
    assertTrue(paths.getSettingsFile().mkdirs());
    SettingsStore store = new SettingsStore(new TreeSet<>(), paths);
    File a = dir.resolve("a.txt").toFile();
    File b = dir.resolve("b.txt").toFile();
    store.getHistorySettings().addCompareEntry(a, b, 10);
    store.getHistorySettings().addMergeEntry(a, b, a, 10);
    store.saveAll();

    Set<Object> corrupt = new TreeSet<>();
    FileHistory read = new SettingsStore(corrupt, paths).getHistorySettings();
    assertTrue(corrupt.isEmpty());
    assertEquals(1, read.getCompareEntries().size());
    // The reloaded compare entry must match a FilePairSettings for the same two files built with
    // false.
    assertTrue(((FilePairSettings) read.getCompareEntries().get(0)).isSame(new FilePairSettings(a, b, false)));
    // The merge entry was added with a as both left and base file and must still be the only one.
    assertEquals(1, read.getMergeEntries().size());
  }

  @Test
  void savedProfileSurvivesRestart() {
    AppPaths paths = AppPaths.create("1", dir.toFile());
    assertTrue(paths.getSettingsFile().mkdirs());
    SettingsStore store = new SettingsStore(new TreeSet<>(), paths);
    ProfileSettings defaults = store.getGeneralSettings().getDirectoryCompare().getOrCreateDefaultProfileSettings();
    defaults.getCompareOptions().setQuickCompare(true);
    defaults.getCompareOptions().getFilter().getDirectoryExcludePatterns().setEntries(Arrays.asList("target"));
    File left = dir.resolve("l").toFile();
    File right = dir.resolve("r").toFile();
    // The profile is built from the changed default profile settings, so quick compare and the
    // "target" exclusion must come back with it.
    store.getProjectSettings().addProject(SyncProfile.create("work", left, right, defaults));
    store.saveAll();

    ProjectList read = new SettingsStore(new TreeSet<>(), paths).getProjectSettings();
    SyncProfile profile = read.findProject("work");
    assertEquals(Arrays.asList(left, right), Arrays.asList(profile.getLeft(), profile.getRight()));
    assertTrue(profile.getSettings().getCompareOptions().isQuickCompare());
    assertEquals(Arrays.asList("target"), profile.getSettings().getCompareOptions().getFilter().getDirectoryExcludePatterns().getEntries());
    // After the reload, the one saved profile is also reported as the most recently used.
    assertSame(profile, read.getLastRecentlyUsedProject());
  }

  @Test
  void customisedAndRemovedShortcutsSurviveRestart() {
    AppPaths paths = AppPaths.create("1", dir.toFile());
    assertTrue(paths.getSettingsFile().mkdirs());
    SettingsStore store = new SettingsStore(new TreeSet<>(), paths);
    KeyStrokeMapping mapping = store.getAcceleratorSettings().getKeyStrokeMapping();
    mapping.set(SettingKey.of("edit-copy"), KeyStroke.of(SWT.MOD1 | SWT.SHIFT, 'k'));
    // Setting null stores a removed shortcut: after the reload edit-cut is still present with a
    // null stroke, while edit-paste, never set, is absent.
    mapping.set(SettingKey.of("edit-cut"), null);
    store.saveAll();

    KeyStrokeMapping read = new SettingsStore(new TreeSet<>(), paths).getAcceleratorSettings().getKeyStrokeMapping();
    assertEquals(KeyStroke.of(SWT.MOD1 | SWT.SHIFT, 'k'), read.get(SettingKey.of("edit-copy")));
    assertTrue(read.contains(SettingKey.of("edit-cut")));
    assertNull(read.get(SettingKey.of("edit-cut")));
    assertFalse(read.contains(SettingKey.of("edit-paste")));
  }
}
