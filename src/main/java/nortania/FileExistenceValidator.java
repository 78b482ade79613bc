/*
 * Checks that a chosen file exists, is not a directory and is readable. Only the first failing
 * check shows its warning, and the callback gets onFailure once that warning closes. If every
 * check passes, onSuccess is called at once without a dialog.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class FileExistenceValidator implements FileValidator
{
  private final String title;

  public FileExistenceValidator(final @NotNull String title)
  {
    this.title = title;
  }

  @Override
  public final void check(final @NotNull File file, boolean showAlways, final @NotNull DialogOwner parent, final @NotNull CallbackBase callback)
  {
    String name = file.getName();
    // The order matters: a missing path is reported as missing rather than failing the directory
    // or read checks.
    if (!file.exists())
    {
      BaseDialog2 dialog = MessageDialog.showWarning(title, "The file '" + name + "' does not exist.", "Please choose an existing one.", false, null, parent);
      this.showDialog(callback, dialog);
    } else if (file.isDirectory())
    {
      BaseDialog2 dialog = MessageDialog.showWarning(title, "The selected '" + name + "' is no file.", "Please choose a file.", false, null, parent);
      this.showDialog(callback, dialog);
    } else if (!file.canRead())
    {
      BaseDialog2 dialog = MessageDialog.showWarning(title, "The file '" + name + "' isn't readable.", "Please check the file system permissions.", false, null, parent);
      this.showDialog(callback, dialog);
    } else
      callback.onSuccess();
  }

  /**
   * Ties the warning's close to the failure report through ExistenceCloseCallback.
   */
  private void showDialog(final CallbackBase callback, final BaseDialog2 dialog)
  {
    dialog.show(new ExistenceCloseCallback(this, callback));
  }
}
