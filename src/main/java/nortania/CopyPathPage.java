/*
 * Shows an error dialog for a file: a bold caption, a small hint, the abbreviated path in a
 * read-only field with a copy button beside it, and an error icon on the left. The button bar gets
 * an optional bug report button, a cancel button when the main panel is enabled, and an exit
 * button.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.SwtUi;

public final class CopyPathPage extends AbstractErrorDialog {

  final File file;
  private final String caption;
  private final String hint;
  private final String path;
  /**
   * The connection settings the bug report is sent with; null (no Report Bug button) until the
   * session has started.
   */
  private final FileCompareIcons options;

  public CopyPathPage(String caption, String hint, File file, boolean errorImageSize, DialogOwner owner, FileCompareIcons options) {
    super(SWT.DIALOG_TRIM | SWT.RESIZE, false, owner);
    this.options = options;
    this.caption = caption;
    this.hint = hint;
    this.file = file;
    // The path is abbreviated once here and shown in the text field as is.
    this.path = PathMapper2.abbreviate(file);
  }

  @Override
  protected final void fillContent(DialogButtonBuilder dialogBuilder) {
    if (options != null) {
      // The bug report button appears only when options were supplied; it opens a report dialog
      // for the same file and ignores its result.
      dialogBuilder.addButton(new Action2("Report Bug...") {
        @Override
        protected void performAction() {
          new BugReportDialog(file, options, getOwner()).show(ResultCallback.NOOP);
        }
      }, DialogResult.OTHER);
    }
    Button cancelButton = mainPanel.isEnabled() ? dialogBuilder.addButton(mainPanel, DialogResult.CANCEL) : null;
    Button exitButton = createExitButton(dialogBuilder);

    // Cancel is the default button when it exists; otherwise the exit button takes its place.
    setDefaultButton(cancelButton != null ? cancelButton : exitButton);
  }

  @Override
  protected final Control createContent(Composite parent) {
    Composite content = ClientAreaWrapper.wrap(parent);
    Control captionLabel = ControlFactory.createLabel(caption, SwtUi.getLogger().getBoldFont(), content);
    Control hintLabel = ControlFactory.createControl(hint, SwtUi.getLogger().getSmallFont(), 400, content);
    // The copy button is built from an OpenDirectoryAction labelled "Copy" and gets its mnemonic
    // assigned at once.
    Button copyToClipboardButton = GuiUtils.createButton(new OpenDirectoryAction(this, "Copy", content), content);
    MnemonicAssigner.createImmediate().addButton(copyToClipboardButton);

    Text pathText = new Text(content, SWT.BORDER | SWT.READ_ONLY);
    pathText.setText(path);

    // Five columns (fixed, large gap, growing, tiny gap, fixed) and five rows, with wide margin
    // rows between the three content rows.
    GridBuilder grid = GridBuilder.forComposite(content);
    grid.addColumn();
    grid.addLargeGapColumn();
    grid.addGrowColumn();
    grid.addTinyGapColumn();
    grid.addColumn();
    grid.addRow();
    grid.addWideMarginRow();
    grid.addRow();
    grid.addWideMarginRow();
    grid.addRow();

    // The error icon sits in column 0 and spans all five rows so text starts to its right.
    grid.place(ClientAreaWrapper.createImageLabel(Icons.getErrorIcon(), content), 0, 0, 5, 1, true, true, false, true);
    // Arguments are row, column, row span and column span: caption and hint each span columns 2 to
    // 4, while the path fills the growing column of the last row beside the copy button in column
    // 4.
    grid.place(captionLabel, 0, 2, 1, 3);
    grid.place(hintLabel, 2, 2, 1, 3);
    grid.place(pathText, 4, 2, 1, 1, false, true, false, true);
    grid.place(copyToClipboardButton, 4, 4);

    return content;
  }
}
