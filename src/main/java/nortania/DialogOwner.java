package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handle of a window or dialog that dialogs can be opened over. It knows the shell to parent them
 * to and the dialogs currently open over it, so the topmost one can be brought to the front.
 */
public final class DialogOwner
{
  /**
   * Where getShell falls back to while this handle has no live shell of its own.
   */
  private final @Nullable DialogOwner parent;
  private final List<BaseDialog2> openDialogs = new ArrayList<BaseDialog2>();
  private @Nullable Shell shell;

  DialogOwner(final @Nullable DialogOwner parent, final @Nullable Shell shell)
  {
    this.parent = parent;
    this.shell = shell;
  }

  /**
   * The shell of this window, or, while it has none (not yet created or already disposed), the
   * shell of the window it was opened over.
   */
  public @Nullable Shell getShell()
  {
    // A disposed shell counts as none, so a dialog never gets a disposed parent.
    if (this.shell != null && !this.shell.isDisposed())
      return this.shell;

    // Null only at the root, for example for a handle made with neither parent nor shell.
    return this.parent != null ? this.parent.getShell() : null;
  }

  /**
   * The shell may be set after the handle is made, for example once the dialog window is created.
   */
  void setShell(final @Nullable Shell shell)
  {
    this.shell = shell;
  }

  void addDialog(final @NotNull BaseDialog2 dialog)
  {
    this.openDialogs.add(dialog);
  }

  void removeDialog(final @NotNull BaseDialog2 dialog)
  {
    this.openDialogs.remove(dialog);
  }

  /**
   * The shell of the most recently opened dialog over this owner (recursively), or this owner's
   * own shell when no dialog is open over it.
   */
  @Nullable Shell getTopShell()
  {
    // Newest first; disposed dialogs that are still listed are skipped.
    for (int i = this.openDialogs.size() - 1; i >= 0; i--)
    {
      final BaseDialog2 dialog = this.openDialogs.get(i);
      if (!dialog.isDisposed())
        return dialog.getOwner().getTopShell();
    }

    return this.getShell();
  }
}
