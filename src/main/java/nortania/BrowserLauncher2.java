/*
 * Opens links through one process-wide launcher. The static launch method delegates to the
 * instance that the static initializer installs, or to one set later through setInstance.
 * Subclasses implement tryLaunch. They run external commands either synchronously through
 * runCommand or by handing them to a context's execute through launchAsync. Both paths first log
 * the command as a bracketed list of quoted items.
 */
package nortania;

import java.io.IOException;

public abstract class BrowserLauncher2
{
  protected static final AppLogger LOG = LogManager.getLogger("q.browserLauncher");
  private static BrowserLauncher2 instance;

  public static boolean launch(String link)
  {
    if (link == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    // The initializer sets instance and setInstance rejects null, so instance is non-null once the
    // class is loaded.
    return instance.tryLaunch(link);
  }

  public static void setInstance(BrowserLauncher2 every)
  {
    if (every == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    instance = every;
  }

  protected final void launchAsync(BugReportOptions context, String... command)
  {
    if (context == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    String formatted = formatCommand(command);

    LOG.info("Launching command='" + formatted + "'");

    context.execute(new CommandRunner(this, command, context, formatted));
  }

  protected final boolean runCommand(String... command)
  {
    String formatted = formatCommand(command);

    LOG.info("Launching command='" + formatted + "'");
    try
    {
      Process process = Runtime.getRuntime().exec(command);
      try {
        // Blocks until the process exits; only exit code zero counts as success.
        return process.waitFor() == 0;
      } catch (InterruptedException error) {
        // An interruption is logged and the method falls through to return false.
        LOG.errorException("Error launching command='" + formatted + "'", error);
      } finally {
        // Runs on every path out of the inner try, including after a normal exit.
        process.destroy();
      }
    }
    catch (IOException error) {
      LOG.errorException("Error launching command='" + formatted + "'", error);
    }

    return false;
  }

  protected BrowserLauncher2()
  {
  }

  public abstract boolean tryLaunch(String link);

  /**
   * {"open", "x"} becomes ["open", "x"], and an empty array becomes [].
   */
  private static String formatCommand(String[] command)
  {
    StringBuilder itemBuilder = new StringBuilder();
    itemBuilder.append("[");

    boolean first = true;
    for (String item : command)
    {
      if (!first)
        itemBuilder.append(", ");
      itemBuilder.append('"');
      itemBuilder.append(item);
      itemBuilder.append('"');

      first = false;
    }

    itemBuilder.append("]");

    return itemBuilder.toString();
  }

  static
  {
    // Default launcher, used until setInstance replaces it.
    instance = new BrowserLauncher(BackgroundTasks.INSTANCE);
  }
}
