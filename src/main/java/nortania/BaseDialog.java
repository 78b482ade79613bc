/*
 * Builds the dialog's shell as one growing column: a header on the list-background colour, a
 * horizontal separator, and a body that holds the subclass's content paired with its buttons. The
 * header shows a bold heading, the message and an initially empty details line.
 * createContent(Shell) builds the header before the body, and only the body row takes extra
 * height. setDetails writes into the header's details label, so it works only after the shell has
 * been built.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.EdgeInsets;
import com.miratra.sync.gui.LayoutMetrics;

/**
 * OK/Cancel dialog with a header (a heading and an explaining message) above its content.
 */
public abstract class BaseDialog extends AbstractActionDialog
{
  private final String heading;
  private final String message;
  /**
   * Null until createHeader runs, so calling setDetails before the dialog is shown throws a
   * NullPointerException.
   */
  private Label detailsLabel;

  protected BaseDialog(final int style, final String heading, final String message, final @NotNull DialogOwner parent)
  {
    super(style, parent);
    this.heading = heading;
    this.message = message;
  }

  @Override
  protected void createContent(final @NotNull Shell shell)
  {
    // The mnemonic assigner exists only while the controls are being built.
    this.layout = MnemonicAssigner.create();
    final Composite area = ClientAreaWrapper.wrap(shell);
    final Control header = this.createHeader(area);
    final Label separator = new Label(area, SWT.SEPARATOR | SWT.HORIZONTAL);
    final Composite body = ClientAreaWrapper.wrap(area);
    final Control content = this.createContent(body);
    final Control buttons = this.buildControls(body);
    AbstractFormDialog.layoutPair(content, buttons, body);

    final GridBuilder layout = GridBuilder.forComposite(area);
    layout.addGrowColumn();
    layout.place(header, layout.addRow(), 0);
    layout.place(separator, layout.addRow(), 0);
    layout.place(body, layout.addGrowRow(), 0);
    // Finished only after the header and all of the body's controls, buttons included, exist.
    this.layout.finish();
    this.layout = null;
  }

  private @NotNull Control createHeader(final @NotNull Composite parent)
  {
    final EdgeInsets insets = LayoutMetrics.getInstance().getDialogInsets();
    final Composite header = ClientAreaWrapper.wrap(parent);
    header.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
    final Label headingLabel = ClientAreaWrapper.createTextLabel(this.heading != null ? this.heading : "", header);
    // The bold heading font is made from the label's font data, with the style set to bold on
    // every entry.
    final FontData[] fontData = headingLabel.getFont().getFontData();
    for (final FontData data : fontData)
      data.setStyle(SWT.BOLD);
    final Font boldFont = new Font(headingLabel.getDisplay(), fontData);
    headingLabel.setFont(boldFont);
    // A Font built here is an operating-system resource that SWT does not free by itself, so it is
    // disposed together with the label.
    headingLabel.addListener(SWT.Dispose, new Listener()
    {
      @Override
      public void handleEvent(final Event event)
      {
        boldFont.dispose();
      }
    });
    final Control messageLabel = ControlFactory.createControl(this.message != null ? this.message : "", header.getFont(), 400, header);
    final GridBuilder layout = GridBuilder.forComposite(header);
    // Column 1 carries the texts, and the outer columns are fixed at the left and right dialog
    // insets.
    layout.addColumn(insets.left);
    layout.addGrowColumn();
    layout.addColumn(insets.right);
    layout.addRow(insets.top);
    layout.place(headingLabel, layout.addRow(), 1);
    layout.addRow(LayoutMetrics.getInstance().getSmallGap());
    layout.place(messageLabel, layout.addRow(), 1);
    // Placed with an empty text so that the header already has a row for a later note.
    this.detailsLabel = ClientAreaWrapper.createTextLabel("", header);
    layout.place(this.detailsLabel, layout.addRow(), 1);
    layout.addRow(insets.bottom);
    return header;
  }

  /**
   * Shows a note below the message, such as a problem with the input; null clears it.
   */
  public final void setDetails(final String details)
  {
    this.detailsLabel.setText(details != null ? details : "");
    // Laying out the header again with changed=true discards cached sizes, so a longer or shorter
    // note resizes its row.
    this.detailsLabel.getParent().layout(true);
  }
}
