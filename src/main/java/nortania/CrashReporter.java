package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sends the crash footprints of a bug reporter to the given URL, marked with the program version.
 */
public final class CrashReporter {
  @NotNull private final String version;
  private final int build;
  @NotNull private final String url;
  @NotNull private final BugReportOptions executor;

  private CrashReporter(@NotNull final String version, final int build, @NotNull final String url, @NotNull final BugReportOptions executor) {
    this.version = version;
    this.build = build;
    this.url = url;
    this.executor = executor;
  }

  /**
   * Starts sending the reporter's footprints; a build number of 0 stands for a local build.
   */
  public static void start(@NotNull final String version, final int build, @NotNull final LoggerFactory loggerFactory, @NotNull final BugReporter reporter,
                           @NotNull final String url, @NotNull final BugReportOptions executor, final boolean debugging) {
    final CrashReporter crashReporter = new CrashReporter(version, build, url, executor);
    // Set under the reporter's lock, which report also takes to read the sender.
    synchronized (reporter) {
      reporter.sender = crashReporter;
    }
    // Static, so the crash reporter started last decides it for every bug reporter.
    BugReporter.enabled = debugging;
    loggerFactory.getLogger("q.bugfile").info("Crash footprints go to " + url + '.');
  }

  @NotNull
  public String getUrl() {
    return this.url;
  }

  @NotNull
  public String getVersion() {
    return this.version;
  }

  @Nullable
  public Integer getBuild() {
    // A build of 0 gives null, so a local build's bug file reads "build=null".
    return this.build != 0 ? Integer.valueOf(this.build) : null;
  }

  /**
   * Package-private, so only the bug reporter queues its senders here.
   */
  @NotNull
  BugReportOptions getExecutor() {
    return this.executor;
  }
}
