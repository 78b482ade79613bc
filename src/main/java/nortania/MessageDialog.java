package nortania;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MessageDialog extends AbstractMessageDialog
{
  private final String cancelText;
  private final String checkboxText;
  private Button checkBox;

  public static BaseDialog2 showWarning(final @NotNull String title, final @NotNull String actionText, final String infoText, boolean showAlways, final Assert assertions, final @NotNull DialogOwner parent)
  {
    LogManager.getLogger("q.dialog").debug("Show (warn): " + title + " - " + actionText);
    return new MessageDialog(MessageDialog.WARNING, title, actionText, infoText, DialogStrings.getOk(), null, showAlways, null, parent);
  }

  public static MessageDialog show(final @NotNull String title, final @NotNull String actionText, String infoText, final String noAskText, boolean showAlways, final @NotNull DialogOwner parent)
  {
    LogManager.getLogger("q.dialog").debug("Show: " + title + " - " + actionText);
    return new MessageDialog(INFO, title, actionText, infoText, DialogStrings.getOk(), null, showAlways, null, parent);
  }

  public static @NotNull BaseDialog2 showWithDefault(final @NotNull String title, final @NotNull String actionText, String infoText, boolean showAlways, final @NotNull DialogOwner parent)
  {
    final BaseDialog2 dialog = MessageDialog.showError(title, actionText, infoText, DialogStrings.getOk(), showAlways, parent);
    return dialog;
  }

  public static BaseDialog2 showError(final @NotNull String title, final @NotNull String actionText, String infoText, final @NotNull String cancelText, boolean showAlways, final @NotNull DialogOwner parent)
  {
    final String message = actionText;
    LogManager.getLogger("q.dialog").debug("Show (error): " + title + " - " + message);
    return new MessageDialog(ERROR, title, message, infoText, cancelText, null, showAlways, null, parent);
  }

  private MessageDialog(final @NotNull MessageDialogType messageType, final @NotNull String title, final @NotNull String message, String details, final @NotNull String cancelText, final String checkboxText, boolean alwaysShow, final Assert asserts, final @NotNull DialogOwner parent)
  {
    super(2144 | (!DebugUtils.isReleaseBuild() ? 16 : '\u0000') | (alwaysShow ? 65536 : '\u0000'), messageType, title, message, details, asserts, parent);
    this.cancelText = cancelText;
    this.checkboxText = checkboxText;
  }

  @Override
  protected final @Nullable Button addButtons(final @NotNull DialogButtonBuilder items, final @NotNull MnemonicAssigner mnemonics)
  {
    if (this.checkboxText != null)
    {
      this.checkBox = items.addNamedButton(this.checkboxText);
      mnemonics.addButton(this.checkBox);
    }

    return this.createButton(this.cancelText, 2, DialogResult.CANCEL, items, (MnemonicAssigner)null);
  }

  @Override
  protected final void close(int result)
  {
    if (this.checkBox != null)
      this.checkBox.getSelection();

    super.close(result);
  }
}
