/*
 * Checks that notifications published through a NotificationManager replace earlier ones with the
 * same id, and that read marks and suppression are kept in the notification settings. The manager
 * is built over a SettingsStore's notification settings, and a handle for "file-compare" receives
 * the visible items, reporting each change to a listener. After saveAll, a second store and
 * manager over the same directory act as a restart and must restore that state.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** In-app notifications as NortaNiaMain sets them up: NotificationManager over the notifications.xml settings. */
class NotificationTest {

  @TempDir Path dir;

  /**
   * Creates the settings directory before building the store; the test calls this twice over the
   * same temp directory so the second call reads what the first one saved.
   */
  private SettingsStore store() {
    AppPaths paths = AppPaths.create("1", dir.toFile());
    paths.getSettingsFile().mkdirs();
    return new SettingsStore(new TreeSet<>(), paths);
  }

  /** The notices UpdateRequest publishes: started, then success under the same "update-fetch-" namespace. */
  private static Command started() {
    // Shares the id "update-fetch-3.4" with success(), so publishing either one replaces the other
    // in a handle.
    return new DownloadStartedNotification(null, "update-fetch-3.4", "start", "Started downloading version 3.4.", Severity.INFO, null, true);
  }

  private static Command success() {
    return new RestartNotification(null, "update-fetch-3.4", "success", "Successfully downloaded version 3.4.", Severity.INFO, null, false);
  }

  @Test
  void publishReplacesByNamespaceAndReadAndSuppressedSurviveRestart() {
    SettingsStore store = store();
    NotificationPublisher manager = NotificationManager.create(store.getNotificationSettings());
    NotificationRegistry registry = manager.asRegistry();
    LicenseToken window = manager.createHandle("file-compare");
    List<Integer> shown = new ArrayList<>();
    // Records the item count each time the listener fires; the expected sequence below starts with
    // 0, so the listener fires once when it is set, before any publish.
    window.setListener(token -> shown.add(token.getItems().size()));

    manager.publish(started());
    Command success = success();
    manager.publish(success);
    assertEquals(List.of(success), window.getItems());
    Command problem = new ProblemNotification(null, "update-fetch-problem-1", null, "Problem", Severity.WARNING, null, true, "no network");
    manager.publish(problem);
    // Trace: 0 when the listener is set, 1 after started, still 1 after success replaces it under
    // the same id, then 2 once the problem notice with its own id is added.
    assertEquals(List.of(0, 1, 1, 2), shown);

    registry.markRead(problem);
    assertTrue(registry.isRead(problem));
    assertFalse(registry.isRead(success));
    // Passing true suppresses the notice as well as removing it, which is why the publish two
    // lines below leaves only the problem notice.
    manager.unpublish(success, true);
    assertEquals(List.of(problem), window.getItems());
    manager.publish(success());
    assertEquals(List.of(problem), window.getItems(), "suppressed notice is not published again");

    store.saveAll();
    // Settings are written under dir/1 because store() creates AppPaths with version "1".
    assertTrue(new File(dir.resolve("1").toFile(), "notifications.xml").isFile());
    NotificationPublisher restarted = NotificationManager.create(store().getNotificationSettings());
    LicenseToken again = restarted.createHandle("file-compare");
    assertTrue(restarted.asRegistry().isRead(problem));
    // After the restart, success is still suppressed and is dropped, while started shares its id
    // and is shown, leaving one item with the started text.
    restarted.publish(success());
    restarted.publish(started());
    assertEquals(1, again.getItems().size());
    assertEquals("Started downloading version 3.4.", ((Command) again.getItems().get(0)).getDescription());
  }
}
