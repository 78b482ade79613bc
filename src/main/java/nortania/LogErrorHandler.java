package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the dialog the crash reporter shows after an internal error: it names the log file that
 * holds the details, so the user can pass it on, and once the session has started it offers to send
 * them in a bug report.
 */
final class LogErrorHandler implements FileHandlerFactory {
  private final NortaNiaMain main;
  private final BugReportOptions executor;

  LogErrorHandler(@NotNull NortaNiaMain main, @NotNull BugReportOptions executor) {
    this.main = main;
    this.executor = executor;
  }

  @Override
  public final AbstractErrorDialog create(@NotNull File file, boolean errorMode, @NotNull DialogOwner parent) {
    // errorMode is true for the first error and false for later ones.
    final String caption = errorMode ? "An internal error has occurred in " + GuiUtils.getProductName() + "." : "Another internal error has occurred.";
    final SessionController session = main.session;
    // Before the session has started there is no update checker window, so null is passed and no
    // bug report is offered.
    return new CopyPathPage(caption, "The details have been written to the log file below. Please attach it to your bug report.", file, errorMode, parent,
        session != null ? session.getUpdateChecker().parentWindow : null);
  }
}
