package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The free evaluation chosen in the licence wizard: an empty licence file plus the evaluation window kept in settings.xml. */
class EvaluationTest {

  private static final long DAY = 24L * 3600 * 1000;

  @TempDir Path dir;

  private SettingsStore store() {
    AppPaths paths = AppPaths.create("1", dir.resolve("settings").toFile());
    paths.getSettingsFile().mkdirs();
    return new SettingsStore(new TreeSet<>(), paths);
  }

  private LicenseStatus statusAfterRestart(LicenseManager3 manager) {
    return manager.getLicenseStatus(store().getGeneralSettings().getListSettings());
  }

  @Test
  void evaluationIsValidForItsWindowAndExpiresOrCatchesClockSetBack() throws Exception {
    LicenseManager3 manager = LicenseManager.create(dir.resolve("app").toFile(), BuildInfo.getInstance());
    Files.createDirectories(dir.resolve("app"));
    Files.write(dir.resolve("app/license"), new byte[0]);
    SettingsStore store = store();
    LicenseStatus2 evaluation = store.getGeneralSettings().getListSettings();
    assertEquals(LicenseStatus.MISSING, manager.getLicenseStatus(evaluation));

    evaluation.activate(true, BuildInfo.getInstance());
    long expiry = evaluation.getExpiry().getTime() - System.currentTimeMillis();
    assertTrue(expiry > 30 * DAY && expiry <= 31 * DAY, String.valueOf(expiry));
    assertEquals(LicenseStatus.VALID, manager.getLicenseStatus(evaluation));
    assertFalse(evaluation.isNextCheckDue());
    store.saveAll();
    assertEquals(LicenseStatus.VALID, statusAfterRestart(manager));

    Path settingsXml = dir.resolve("settings/1/settings.xml");
    String saved = new String(Files.readAllBytes(settingsXml), StandardCharsets.UTF_8);
    String stored = String.valueOf(evaluation.getExpiry().getTime());
    assertTrue(saved.contains(stored), saved);
    for (long shift : new long[] {-32 * DAY, +2 * DAY}) {
      Files.write(settingsXml, saved.replace(stored, String.valueOf(evaluation.getExpiry().getTime() + shift))
          .getBytes(StandardCharsets.UTF_8));
      assertEquals(LicenseStatus.DEMO_EXPIRED, statusAfterRestart(manager), "expiry shifted by " + shift / DAY + " days");
    }
  }
}
