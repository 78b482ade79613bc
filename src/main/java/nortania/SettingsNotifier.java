package nortania;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.SettingsCallback;

/**
 * Base of the application entry point: it sets the system property prefix, sets up the log in the
 * settings directory, copies default and old settings files and tells the user about settings
 * files that had to be reset.
 */
public abstract class SettingsNotifier {
  /**
   * The system property naming the directory that log4j.properties writes the log into.
   */
  public static final String LOG_DIRECTORY_PROPERTY = "nortania.logDirectory";

  private File logDirectory;

  protected SettingsNotifier(@NotNull String systemPropertyPrefix) {
    if (systemPropertyPrefix == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Set in the constructor, so the prefix is in place before any other method of this class
    // runs.
    SystemProperties.setPrefix(systemPropertyPrefix);
  }

  /**
   * Configures log4j from the given classpath resource with the log going into the settings
   * directory. The resource is copied there once, so the user may adjust it.
   */
  protected final void initLogging(@NotNull AppPaths paths, @NotNull String resource) throws IOException {
    final File settingsDirectory = paths.getSettingsFile();
    // Only the name of the resource is kept. For example, "/nortania/log4j.properties" becomes
    // log4j.properties in the settings directory.
    final File file = new File(settingsDirectory, new File(resource).getName());
    // An existing copy is kept, so the user's edits survive later starts.
    if (!file.isFile()) {
      copyResource(resource, file);
    }
    // Set before log4j is configured, because the configuration uses this property for the log
    // location.
    System.setProperty(LOG_DIRECTORY_PROPERTY, settingsDirectory.getAbsolutePath());
    LogManager.setFactory(Log4jLoggerFactory.configure(file));
    // Set last, so onLogReady reports null if the setup threw or never ran.
    logDirectory = settingsDirectory;
  }

  protected void onLogReady() {
    LogManager.getLogger("nortania.system").info("Settings and log directory: " + (logDirectory != null ? logDirectory.getAbsolutePath() : null));
  }

  /**
   * Settings files that could not be read were moved aside while loading and are listed in
   * crashFiles; the user is told that their settings were reset.
   */
  protected final void applySettings(@NotNull NotificationPublisher notifications, @NotNull Set crashFiles) {
    // Each unreadable file gets a log warning and its own notification, keyed by its file name.
    for (Iterator iterator = crashFiles.iterator(); iterator.hasNext(); ) {
      final File file = (File)iterator.next();
      final String message = "The settings file " + file.getName() + " could not be read and has been reset.";
      LogManager.getLogger("nortania.settings").warn(message);
      notifications.publish(new SettingsResetNotification(file, message));
    }
  }

  protected final void checkLicense(@NotNull BuildInfo buildInfo, @NotNull LicenseStatus status, @NotNull PurchaseUrlBuilder purchaseUrls, @NotNull NotificationPublisher notifications) {
    LogManager.getLogger("nortania.license").info("License status " + status + " for version " + buildInfo.getFullVersion());
  }

  /**
   * Copies the bundled default of the named settings file into the settings directory, unless the
   * file is there already.
   */
  protected static void copyDefaultFile(@NotNull String name, @NotNull AppPaths paths) {
    final File file = new File(paths.getSettingsFile(), name);
    // Anything already at the path, even a directory, stops the copy, so user settings are never
    // overwritten.
    if (file.exists()) {
      return;
    }
    try {
      copyResource("/nortania/" + name, file);
    } catch (IOException e) {
      // A failure is printed to stderr and not thrown.
      System.err.println("Could not copy default " + name + ": " + e.getMessage());
    }
  }

  /**
   * Copies the named file from one directory into another; a missing source file is skipped.
   */
  protected static void copyFile(@NotNull String name, @NotNull File fromDirectory, @NotNull File toDirectory) {
    final File source = new File(fromDirectory, name);
    if (!source.isFile()) {
      return;
    }
    try {
      FileUtils2.copyFile(source, new File(toDirectory, name));
    } catch (RuntimeException e) {
      System.err.println("Could not copy " + source.getAbsolutePath() + ": " + e.getMessage());
    }
  }

  private static void copyResource(@NotNull String resource, @NotNull File target) throws IOException {
    final InputStream input = SettingsNotifier.class.getResourceAsStream(resource);
    // getResourceAsStream returns null for a missing resource. Turning that into an IOException
    // lets callers handle it like a failed copy.
    if (input == null) {
      throw new IOException("Missing resource " + resource);
    }
    // The nested finally blocks close the input even if the output cannot be opened or the copy
    // fails.
    try {
      final OutputStream output = new FileOutputStream(target);
      try {
        FileUtils2.copyStream(input, output);
      } finally {
        output.close();
      }
    } finally {
      input.close();
    }
  }

  private static final class SettingsResetNotification extends Command {
    private final String hint;

    SettingsResetNotification(@NotNull File file, @NotNull String message) {
      super("settings-reset-" + file.getName(), null, message, Severity.WARNING, null, true);
      // The hint names the .corrupt file the unreadable one was renamed to.
      this.hint = "The old file has been renamed to " + file.getName() + ".corrupt.";
    }

    @Override
    public void execute(@NotNull SettingsCallback callback) {
      callback.setTitle(hint);
    }
  }
}
