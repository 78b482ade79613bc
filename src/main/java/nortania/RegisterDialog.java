/*
 * createContent builds the purchase text, the purchase button, the license text and a license file
 * chooser in a five-column grid. fillContent adds Register, with result 2, and Cancel, with result
 * -1. The overridden close lets every result but 2 through. For result 2 it checks the chosen file
 * and passes it to the license store's saveLicense together with a DownloadHandler. refresh and
 * refreshAll are static entry points for later steps. refresh starts the provider's install with a
 * RefreshRunnable, and refreshAll closes through superClose.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.SwtUi;

/**
 * Registers a purchased license file: the file is accepted only after the license store has
 * verified it, then the restart for the license change is offered.
 */
public final class RegisterDialog extends AbstractFormDialog {
  private final LicenseProvider provider;
  /**
   * The title the license store uses for its messages.
   */
  final String sessionId;
  /**
   * Set only in createContent and read by close, so the content must exist before Register is
   * pressed.
   */
  private FilePathPanel fileChooser;

  public RegisterDialog(@NotNull final LicenseProvider provider, @NotNull final DialogOwner owner) {
    super(2160, owner);
    if (provider == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.provider = provider;
    // The display name is both the window title and the title passed to the store and to the
    // warnings.
    this.sessionId = provider.getDisplayName();
    this.setTitle(this.sessionId);
  }

  /**
   * The license has been saved: offers the restart; closing without restart continues with
   * refreshAll.
   */
  static void refresh(final RegisterDialog dialog) {
    dialog.provider.install(dialog.sessionId, dialog.getOwner(), new RefreshRunnable(dialog));
  }

  static void refreshAll(final RegisterDialog dialog) {
    // Goes through superClose so that result 2 really closes the dialog instead of starting
    // another registration in the overridden close.
    dialog.superClose(2);
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull final Composite parent) {
    final Composite main = ClientAreaWrapper.wrap(parent);
    final PurchaseUrlBuilder setupInfo = this.provider.getSetupInfo();
    final Control purchaseText = ControlFactory.createControl(this.provider.getUrl(), SwtUi.getLogger().getSystemFont(), 500, main);
    final Button purchaseButton = GuiUtils.createButton(GuiUtils.newActivationDialog(setupInfo, "register", GuiUtils.getPurchaseTitle(setupInfo.hasLicense()), this.getOwner()), main);
    final Control fileText = ControlFactory.createControl(this.provider.getKey(), SwtUi.getLogger().getSystemFont(), 500, main);
    // The chooser is created with a null validator, so close makes its own check that the chosen
    // path is a file.
    this.fileChooser = FilePathPanel.create("License File", FileChooser.forOpen((TitledComponent)null, (FileValidator)null, (String)null), this.getOwner(), main);
    // The purchase button and the chooser are also added to the dialog's layout, apart from their
    // places in the grid.
    this.layout.addButton(purchaseButton);
    this.fileChooser.addTo(this.layout);

    // Columns, from left to right: plain, tiny gap, growing, tiny gap, plain. The texts and the
    // purchase button start at column 0 with 5, the column count, as their last argument.
    final GridBuilder builder = GridBuilder.forComposite(main);
    builder.addColumn();
    builder.addTinyGapColumn();
    builder.addGrowColumn();
    builder.addTinyGapColumn();
    builder.addColumn();
    builder.place(purchaseText, builder.addRow(), 0, 1, 5);
    builder.addSmallGapRow();
    builder.place(purchaseButton, builder.addRow(), 0, 1, 5, true, false, false, false);
    builder.addWideMarginRow();
    builder.place(fileText, builder.addRow(), 0, 1, 5);
    builder.addSmallGapRow();
    // On the file row, the chooser's target is placed as a pair from column 0, and its button goes
    // in column 4, the last column.
    final int fileRow = builder.addRow();
    builder.placePair(this.fileChooser.getTarget(), fileRow, 0);
    builder.place(this.fileChooser.getButton(), fileRow, 4);
    return main;
  }

  @Override
  protected void fillContent(@NotNull final DialogButtonBuilder builder) {
    // Register's result 2 is caught by the overridden close. Cancel's -1 passes straight through
    // to the base close.
    final Button registerButton = builder.addButton(new CloseDialogTask(this, "Register", 2), DialogResult.AFFIRMATION);
    builder.addButton(new CloseDialogTask(this, DialogStrings.getCancel(), -1), DialogResult.CANCEL);
    // Register is the default button, so the default key triggers registration rather than Cancel.
    this.setDefaultButton(registerButton);
  }

  /**
   * Result 2 registers the chosen file instead of closing; the license store checks it and the
   * dialog closes once the license is saved.
   */
  @Override
  protected void close(final int result) {
    if (result != 2) {
      super.close(result);
      return;
    }
    final File file = this.fileChooser.getFile();
    // A null choice or a path that is not a regular file, such as a directory or a missing file,
    // keeps the dialog open and shows a warning.
    if (file == null || !file.isFile()) {
      DialogButtonBuilder.postWarningMessage(this.sessionId, "Please choose the license file.", null, false, this.getOwner());
      return;
    }
    final LicenseStorage store = this.provider.getStore();
    // The dialog stays open here. The store checks the file, and the DownloadHandler gets this
    // dialog and the store for the steps after saving.
    store.saveLicense(file, this.fileChooser.getTarget(), this.sessionId, this.getOwner(), new DownloadHandler(this, store));
  }

  /**
   * Lets the static refreshAll reach the base close past this class's override.
   */
  private void superClose(final int result) {
    super.close(result);
  }
}
