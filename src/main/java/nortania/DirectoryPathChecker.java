package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Run after a completion was accepted: when the accepted text names a directory, the completion
 * popup opens again so the user can go on into it.
 */
final class DirectoryPathChecker implements Runnable {
  private final CompletionRowHandler handler;

  DirectoryPathChecker(@NotNull CompletionRowHandler handler) {
    this.handler = handler;
  }

  @Override
  public final void run() {
    // This runs after the completion was accepted, when the text field may already be closed.
    if (handler.textModel.getControl().isDisposed()) {
      return;
    }
    final String text = handler.textModel.getText();
    // Null or empty text never reopens the popup.
    if (text != null && text.length() > 0 && new File(text).isDirectory()) {
      handler.openPopup(true);
    }
  }
}
