/*
 * Gives form dialogs a two-button bar with OK and Cancel. Both actions are created on first use
 * and then cached, so a subclass can fetch the same instance to rename or reuse it. OK runs
 * dismiss(), which closes with result 2; Cancel closes with -1.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractActionDialog extends AbstractFormDialog
{
  private Action2 okAction;
  private Action2 cancelAction;

  protected AbstractActionDialog(final int id, final @NotNull DialogOwner parent)
  {
    super(id, parent);
  }

  @Override
  protected void fillContent(final @NotNull DialogButtonBuilder dialog)
  {
    // Only the OK button is kept, because it becomes the default button for the dialog.
    final Button okButton = dialog.addButton(this.getOkAction(), DialogResult.AFFIRMATION);
    dialog.addButton(this.getCancelAction(), DialogResult.CANCEL);

    this.setDefaultButton(okButton);
  }

  /**
   * Built lazily and stored, so every call returns the same action and later changes to its name
   * stick.
   */
  protected final Action2 getOkAction()
  {
    if (this.okAction == null)
    {
      this.okAction = new DismissAction(this);
      this.okAction.setName(DialogStrings.getOk());
    }

    return this.okAction;
  }

  /**
   * Cached like the OK action; -1 differs from the 2 that ResultDispatcher sends to onPrimary, so
   * a cancel reaches onSecondary.
   */
  protected final Action2 getCancelAction()
  {
    if (this.cancelAction == null)
      this.cancelAction = new CloseDialogTask(this, DialogStrings.getCancel(), -1);

    return this.cancelAction;
  }

  /**
   * DismissAction calls this when OK runs; result 2 is the value ResultDispatcher routes to
   * onPrimary.
   */
  protected void dismiss()
  {
    this.close(2);
  }
}
