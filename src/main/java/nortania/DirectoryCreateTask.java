/*
 * Handles the result of the create-directory question. On result 2 it creates the directory chain
 * and reports success. If creation throws, it shows a warning, and the validator reports failure
 * once that warning closes. Any other result reports failure at once.
 */
package nortania;

import java.io.File;
import java.io.IOException;

final class DirectoryCreateTask extends ResultDispatcher
{
  private File file;
  private CallbackBase callback;
  private DialogOwner dialogOptions;
  private ParentDirectoryValidator owner;

  DirectoryCreateTask(ParentDirectoryValidator owner, File file, CallbackBase callback, DialogOwner dialogOptions)
  {
    this.owner = owner;
    this.file = file;
    this.callback = callback;
    this.dialogOptions = dialogOptions;
  }

  @Override
  protected final void onPrimary()
  {
    try
    {
      // Any exception counts as failure, not only IOException.
      FileUtils2.createDirectories(this.file);
    } catch (Exception e)
    {
      BaseDialog2 dialog = MessageDialog.showWarning(this.owner.title, DialogStrings.getCouldNotCreateDirectoryMessage(this.file), DialogStrings.getCouldNotCreateDirectoryInfo(), false, null, this.dialogOptions);
      // Returning skips onSuccess; the failure is reported by ParentCloseCallback when this
      // warning closes.
      this.owner.showDialog(this.callback, dialog);
      return;
    }

    this.callback.onSuccess();
  }

  @Override
  protected final void onSecondary()
  {
    this.callback.onFailure();
  }
}
