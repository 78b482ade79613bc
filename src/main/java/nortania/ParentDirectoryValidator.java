/*
 * Validates a path that will be written to. A directory path is rejected with a warning and then a
 * failure report. If the parent exists, success is reported at once. Otherwise a non-dangerous
 * question offers to create the parent, and DirectoryCreateTask handles the answer.
 */
package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class ParentDirectoryValidator implements FileValidator
{
  /**
   * Package-visible so DirectoryCreateTask can reuse the title in its warning.
   */
  final String title;

  public static FileValidator create(final String title)
  {
    return new ParentDirectoryValidator(title);
  }

  private ParentDirectoryValidator(final @NotNull String title)
  {
    this.title = title;
  }

  @Override
  public final void check(final @NotNull File file, boolean showAlways, final @NotNull DialogOwner parent, final @NotNull CallbackBase callback)
  {
    // Made absolute so getParentFile is non-null for a bare name; for example, "out.txt" resolves
    // to a file inside the working directory.
    File f = file.getAbsoluteFile();
    if (f.isDirectory())
    {
      BaseDialog2 dialog = MessageDialog.showWarning(this.title, DialogStrings.getDirectorySpecifiedMessage(), DialogStrings.getDirectorySpecifiedInfo(), false, null, parent);
      this.showDialog(callback, dialog);
    } else
    {
      File parentFile = f.getParentFile();
      if (parentFile.exists())
      {
        callback.onSuccess();
      } else
      {
        // offer to create the missing parent directory
        BaseDialog2 dialog = new CheckBoxDialog(this.title, DialogStrings.getCreateDirectoryMessage(parentFile), DialogStrings.getCreateDirectoryInfo(), DialogStrings.getCreateButton(), false, null, parent);
        // Passing false for isDangerous makes it a QUESTION with Create as the default button.
        dialog.show(new DirectoryCreateTask(this, parentFile, callback, parent));
      }
    }
  }

  /**
   * Package-visible so DirectoryCreateTask can show its failure warning with the same failure
   * reporting.
   */
  final void showDialog(final CallbackBase callback, final BaseDialog2 dialog)
  {
    dialog.show(new ParentCloseCallback(this, callback));
  }
}
