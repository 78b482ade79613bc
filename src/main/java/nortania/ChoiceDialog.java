/*
 * Asks a question with two option buttons and a Cancel button, and is built only through create.
 * The option results 8 and 4 are the values TwoWayResultDispatcher sends to onPrimary and
 * onSecondary. Cancel's -1 triggers neither. isDangerous switches the icon to WARNING and marks
 * the second option AFFIRMATION_DANGEROUS.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChoiceDialog extends AbstractMessageDialog
{
  private final String firstText;
  private final String secondText;
  private final String cancelText;
  private final boolean firstIsDefault;
  private final boolean secondDangerous;
  private final String checkboxText;
  private Button checkBox;

  /**
   * The cancel label is always the standard Cancel text.
   */
  public static ChoiceDialog create(final String title, final String actionText, String infoText, final String firstOption, final String secondOption, boolean firstAsDefault, boolean isDangerous, final @NotNull DialogOwner parent)
  {
    return new ChoiceDialog(title, actionText, infoText, firstOption, secondOption, DialogStrings.getCancel(), firstAsDefault, isDangerous, null, parent);
  }

  private ChoiceDialog(final String title, final String actionText, String infoText, final String firstOption, final String secondOption, final String cancelText, boolean firstAsDefault, boolean isDangerous, final String checkboxText, final @NotNull DialogOwner parent)
  {
    super(isDangerous ? WARNING : QUESTION, title, actionText, infoText, parent);
    this.firstText = firstOption;
    this.secondText = secondOption;
    this.cancelText = cancelText;
    this.firstIsDefault = firstAsDefault;
    this.secondDangerous = isDangerous;
    this.checkboxText = null;
  }

  @Override
  protected final @Nullable Button addButtons(final @NotNull DialogButtonBuilder items, final @NotNull MnemonicAssigner mnemonics)
  {
    if (this.checkboxText != null)
    {
      this.checkBox = items.addNamedButton(this.checkboxText);
      mnemonics.addButton(this.checkBox);
    }

    // First option closes with 8 and second with 4; Cancel's -1 gets no mnemonic.
    Button firstButton = this.createButton(this.firstText, 8, DialogResult.AFFIRMATION, items, mnemonics);
    Button secondButton = this.createButton(this.secondText, 4, this.secondDangerous ? DialogResult.AFFIRMATION_DANGEROUS : DialogResult.AFFIRMATION, items, mnemonics);
    this.createButton(this.cancelText, -1, DialogResult.CANCEL, items, (MnemonicAssigner)null);
    // Whichever option firstAsDefault selects becomes the default button.
    return this.firstIsDefault ? firstButton : secondButton;
  }

  @Override
  protected final void close(int result)
  {
    if (this.checkBox != null)
      this.checkBox.getSelection();

    super.close(result);
  }
}
