/*
 * Shows a message dialog with an affirm button, a cancel button and an optional checkbox. The
 * checkbox state is captured during close, so the caller can read isChecked after the dialog is
 * gone. The public constructors chain to one private constructor that stores the labels and the
 * default choice.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CheckBoxDialog extends AbstractMessageDialog
{
  private final String cancelText;
  private final String affirmText;
  private final boolean affirmDefault;
  private final String checkboxText;
  /**
   * Null when no checkbox label was given.
   */
  private Button checkBox;
  /**
   * Copied from the widget in close, so isChecked does not need the widget afterwards; false until
   * then.
   */
  private boolean checked;

  public CheckBoxDialog(final String title, final String actionText, final String infoText, final String affirmOption, final boolean isDangerous, final String checkboxLabel, @NotNull DialogOwner parent)
  {
    this(title, actionText, infoText, affirmOption, isDangerous, checkboxLabel, (Assert)null, parent);
  }

  private CheckBoxDialog(final String title, final String actionText, final String infoText, final String affirmOption, final boolean isDangerous, final String checkboxLabel, final Assert asserts, final @NotNull DialogOwner parent)
  {
    // Example: isDangerous true gives a WARNING dialog with cancel as default; false gives a
    // QUESTION with affirm as default. The cancel label is always the standard Cancel text.
    this(isDangerous ? WARNING : QUESTION, title, actionText, infoText, affirmOption, DialogStrings.getCancel(), !isDangerous, checkboxLabel, (Assert)null, parent);
  }

  public CheckBoxDialog(final MessageDialogType type, final String title, final String actionText, final String infoText, final String affirmOption, final String cancelOption, boolean isDefaultAffirm, final String checkboxLabel, @NotNull DialogOwner parent)
  {
    this(type, title, actionText, infoText, affirmOption, cancelOption, isDefaultAffirm, checkboxLabel, (Assert)null, parent);
  }

  private CheckBoxDialog(final MessageDialogType type, final String title, final String actionText, final String infoText, final String affirmOption, final String cancelOption, boolean isDefaultAffirm, final String checkboxLabel, final Assert asserts, final @NotNull DialogOwner parent)
  {
    super(type, title, actionText, infoText, asserts, parent);
    this.affirmText = affirmOption;
    this.cancelText = cancelOption;
    this.affirmDefault = isDefaultAffirm;
    this.checkboxText = checkboxLabel;
  }

  @Override
  protected final @Nullable Button addButtons(final @NotNull DialogButtonBuilder items, final @NotNull MnemonicAssigner mnemonics)
  {
    // A null label means no checkbox, and isChecked will then throw.
    if (this.checkboxText != null)
    {
      this.checkBox = items.addNamedButton(this.checkboxText);
      mnemonics.addButton(this.checkBox);
    }

    // Affirm uses 2, the value ResultDispatcher sends to onPrimary. Cancel uses -1 and gets no
    // mnemonic, because null is passed instead of the assigner.
    Button affirm = this.createButton(this.affirmText, 2, DialogResult.AFFIRMATION, items, mnemonics);
    Button cancel = this.createButton(this.cancelText, -1, DialogResult.CANCEL, items, (MnemonicAssigner)null);
    // The returned button becomes the dialog's default.
    return this.affirmDefault ? affirm : cancel;
  }

  @Override
  protected final void close(int result)
  {
    // Read before super.close so the value is taken while the widget is still there.
    if (this.checkBox != null)
      this.checked = this.checkBox.getSelection();

    super.close(result);
  }

  /**
   * Throws when the dialog was built without a checkbox label.
   */
  public final boolean isChecked()
  {
    if (this.checkBox == null)
      throw new WrappedRuntimeException("no checkbox defined");
    else
      return this.checked;
  }
}
