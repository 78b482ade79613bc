package nortania;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.SwtUi;

/**
 * Handles internal errors: writes each one to a bug file in the settings directory, shows the
 * error dialog for it and, once the crash reporter has started and the user allows it, sends a
 * crash footprint in the background.
 */
public final class BugReporter implements ErrorSink {
  private static final AppLogger LOG = LogManager.getLogger("q.bugfile");

  /**
   * Fixed to Locale.US so bug files carry the same timestamp format on every machine.
   */
  public static final DateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
  /**
   * US symbols give "1.50", never "1,50", whatever the user's locale.
   */
  public static final DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
  /**
   * Tells the footprints of one run apart.
   */
  public static final long sessionId = new Random().nextLong();
  /**
   * Whether the program runs for debugging; set when the crash reporter starts.
   */
  public static boolean enabled;
  /**
   * Only the first reports get the full error message; 0 gives it to all.
   */
  public static int maxDialogsToShow = 1;

  private static Condition listener;
  /**
   * Starts disabled in debug runs, so nothing is sent until disable(false) is called.
   */
  private static boolean disabled = DebugUtils.debugEnabled;

  @NotNull private final File directory;
  @NotNull private final FileHandlerFactory factory;
  /**
   * The crash reporter that sends footprints; null until it has started.
   */
  CrashReporter sender;
  /**
   * The error dialog shown at present, if any.
   */
  AbstractErrorDialog reportHandler;
  int sequence;
  /**
   * Numbers the bug files of this reporter, starting at 1; guarded by this.
   */
  private int exceptionCount;

  private BugReporter(@NotNull final File directory, @NotNull final FileHandlerFactory factory) {
    this.directory = directory;
    this.factory = factory;
  }

  /**
   * Reports the errors logged from now on into bug files in the given directory.
   */
  @NotNull
  public static BugReporter open(@NotNull final File directory, @NotNull final FileHandlerFactory factory) throws IOException {
    // An existing directory is accepted; only a failed mkdirs is an error.
    if (!directory.isDirectory() && !directory.mkdirs()) {
      throw new IOException("Can't create directory " + directory);
    }
    final BugReporter reporter = new BugReporter(directory, factory);
    // Chained with the current handler, so the sinks installed earlier still get every error.
    GuiUtils.setErrorHandler(new CompositeErrorSink(GuiUtils.getErrorHandler(), reporter));
    return reporter;
  }

  /**
   * Footprints are sent only while the settings allow crash reporting.
   */
  public static void configure(@NotNull final FileCompareSettings settings) {
    setListener(settings.getSelf());
  }

  public static synchronized void setListener(@Nullable final Condition condition) {
    listener = condition;
  }

  public static synchronized void disable(final boolean disable) {
    disabled = disable;
  }

  /**
   * False while disabled, while no listener is set, or when the listener refuses.
   */
  private static synchronized boolean isSendingAllowed() {
    return !disabled && listener != null && listener.test();
  }

  @Override
  public void logError(final String description, final Throwable ex) {
    this.report(description, ex);
  }

  @Override
  public void logFatal(final String description, final Throwable ex) {
    this.report(description, ex);
  }

  private void report(final String description, final Throwable ex) {
    final int count;
    final CrashReporter crashReporter;
    // Read under the same lock CrashReporter.start takes to set the sender, so each report sees it
    // either set or not.
    synchronized (this) {
      count = ++this.exceptionCount;
      crashReporter = this.sender;
    }
    final String threadName = Thread.currentThread().getName();
    final StringWriter stackTrace = new StringWriter();
    final PrintWriter printer = new PrintWriter(stackTrace);
    // A null throwable leaves the trace empty; the bug file is still written.
    if (ex != null) {
      ex.printStackTrace(printer);
    }
    printer.flush();

    // Example: session 0x1f and third error give "bug-1f-3.txt"; toHexString prints no minus sign,
    // so a negative session id is fine.
    final File file = new File(this.directory, "bug-" + Long.toHexString(sessionId) + '-' + count + ".txt");
    try {
      final PrintWriter writer = new PrintWriter(new FileWriter(file));
      try {
        writer.println(timestampFormat.format(new Date()) + ' ' + description);
        if (crashReporter != null) {
          writer.println("version=" + crashReporter.getVersion() + ", build=" + crashReporter.getBuild());
        }
        writer.println("thread=" + threadName);
        writer.print(stackTrace);
      }
      finally {
        writer.close();
      }
    }
    catch (IOException e) {
      // A write failure is only logged; the dialog still opens and the footprint may still be
      // sent.
      this.error("Can't write bug file " + file + ": " + e.getMessage());
    }
    // The dialog is run on the SWT thread, so report may be called from any thread.
    SwtUi.runInSwtThread(() -> new OpenTaskRunnable(this, this.factory, file, SwtUi.getNotifier().getDialogOwner()).run(), false);

    // Checked for each error, so a change in the settings applies from the next error on.
    if (crashReporter != null && isSendingAllowed()) {
      crashReporter.getExecutor().execute(new BugReportSender(this, threadName, count, stackTrace));
    }
  }

  /**
   * Encoded as UTF-8 and ended with '\n' whatever the platform.
   */
  final void writeLine(@NotNull final OutputStream output, @NotNull final String line) throws IOException {
    output.write((line + '\n').getBytes("UTF-8"));
  }

  final void error(final String message) {
    LOG.error(message);
  }
}
