/*
 * Builds a warning message dialog with two buttons: an affirmation button that opens the given URL
 * under the given label, and a close button. The static factory returns it typed as BaseDialog2,
 * and the constructor hands the style flags, title, message and details to AbstractMessageDialog,
 * which lays them out.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Warning dialog whose main button opens a web page, for example the purchase page.
 */
public final class CompareDialogPage extends AbstractMessageDialog {
  private final String browserLabel;
  private final String url;

  @NotNull
  public static BaseDialog2 create(@NotNull final String title, @NotNull final String message, @Nullable final String details, @NotNull final String browserLabel,
                                   @NotNull final String url, final boolean showAlways, @NotNull final DialogOwner parent) {
    return new CompareDialogPage(title, message, details, browserLabel, url, showAlways, parent);
  }

  private CompareDialogPage(@NotNull final String title, @NotNull final String message, @Nullable final String details, @NotNull final String browserLabel,
                            @NotNull final String url, final boolean showAlways, @NotNull final DialogOwner parent) {
    // The fixed flags are combined by bitwise or with 65536 only when showAlways is true; the base
    // class interprets them.
    super(2144 | (showAlways ? 65536 : 0), WARNING, title, message, details, parent);
    this.browserLabel = browserLabel;
    this.url = url;
  }

  @Override
  @Nullable
  protected Button addButtons(@NotNull final DialogButtonBuilder builder, @NotNull final MnemonicAssigner mnemonics) {
    // AFFIRMATION puts this button in the builder's left group; it is the value addButtons
    // returns.
    final Button browserButton = this.createButton(new BrowserLink(this.browserLabel, this.url, this.getTitle(), this.getOwner()), DialogResult.AFFIRMATION, builder, mnemonics);
    // CANCEL puts the close button in the builder's right group; no mnemonic assigner is passed
    // for it.
    this.createButton(DialogStrings.getClose(), -1, DialogResult.CANCEL, builder, (MnemonicAssigner)null);
    return browserButton;
  }
}
