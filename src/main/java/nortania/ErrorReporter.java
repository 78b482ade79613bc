package nortania;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.SwtUi;

/**
 * Tells the user about a failed file operation in an error dialog.
 */
public final class ErrorReporter {
  private static final AppLogger LOG = LogManager.getLogger("nortania.io");

  private ErrorReporter() {
  }

  /**
   * Shows the error at once; must run on the SWT thread.
   */
  public static void reportIoError(@NotNull IOException e, @NotNull DialogOwner owner) {
    SwtUi.checkSwtThread();
    LOG.warn("I/O error: " + e.getMessage());
    // The dialog result is ignored; it only informs the user.
    MessageDialog.showError("Error", getMessage(e), null, DialogStrings.getOk(), true, owner).show(ResultCallback.NOOP);
  }

  /**
   * Queues the error dialog on the SWT thread; may be called from any thread.
   */
  public static void reportIoErrorLater(@NotNull IOException e, @NotNull DialogOwner owner) {
    // Logged at call time, although the dialog appears later.
    LOG.warn("I/O error: " + e.getMessage());
    DialogButtonBuilder.postErrorMessage("Error", getMessage(e), null, true, owner);
  }

  @NotNull
  private static String getMessage(@NotNull IOException e) {
    final String message = e.getMessage();
    // A null or empty message falls back to the class name, e.g. "An I/O error has occurred
    // (FileNotFoundException)."
    return message != null && message.length() > 0 ? message : "An I/O error has occurred (" + e.getClass().getSimpleName() + ").";
  }
}
