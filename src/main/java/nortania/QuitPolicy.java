/*
 * Base for platform quit behaviour: subclasses install the application menu and react when the
 * last frame closes. confirmClose asks the user whether to exit despite running commands or
 * unsaved changes. It blocks in a nested event loop until the dialog reports back through arrays
 * shared with ConfirmDialogAdapter, then returns whether the user confirmed.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

public abstract class QuitPolicy {

  private final String label;

  public abstract void onLastFrameClosed();

  public abstract void installMenu(@NotNull Menu menu, @NotNull FrameManager frameManager);

  protected QuitPolicy(String label) {
    this.label = label;
  }

  public final boolean confirmClose(
    @NotNull CloseStatus status,
    @NotNull ContentWindow contentWindow,
    @NotNull Runnable onConfirm)
  {
    contentWindow.restore();

    // Example: on macOS the title is "Quit" and the question reads "Do you really want to quit "
    // followed by the label and "?".
    String action = Platform.isMacOs() ? "Quit" : "Exit";
    String title = action;
    String message;
    String confirmLabel;

    if (status == CloseStatus.RUNNING_COMMAND) {
      message =
        "Processes are still running. " + action + "ing now will forcible stop them which might cause data-loss!";

      confirmLabel = "Force " + action;
    } else {
      message = "There are unsaved changes which would be lost when " + action.toLowerCase() + "ing now!";
      confirmLabel = "Discard Changes & " + action;
    }

    // One-element arrays let the adapter write results that this method reads after the loop.
    boolean[] confirmed = new boolean[]{false};
    boolean[] waiting = new boolean[]{true};

    DialogOwner owner = SwtUi.getNotifier().getDialogOwner();

    CheckBoxDialog dialog = new CheckBoxDialog(
      title,
      "Do you really want to " + action.toLowerCase() + " " + label + "?",
      message,
      confirmLabel,
      true,
      null,
      owner);

    dialog.show(new ConfirmDialogAdapter(this, confirmed, onConfirm, waiting));

    // Display.getCurrent returns null off the UI thread, so this method must run on it, as
    // FrameManager.exit checks.
    Display display = Display.getCurrent();

    // Run the event loop until the dialog has been closed.
    while (waiting[0] && !display.isDisposed()) {
      // When no event is pending, sleeping avoids a busy loop; a disposed display also ends the
      // loop, returning confirmed as it stood.
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }

    return confirmed[0];
  }
}
