/*
 * Builds a dialog from subclass content above a button bar that fillContent fills. The layout
 * helper is shared with AbstractControlDialog. The mnemonic assigner exists only while
 * createContent(Shell) runs. It is created before both subclass callbacks, finished after both,
 * then cleared, so subclasses may use it only inside createContent(Composite) or fillContent.
 */
package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.EdgeInsets;
import com.miratra.sync.gui.LayoutMetrics;

public abstract class AbstractFormDialog extends BaseDialog2
{
  /**
   * Non-null only during createContent(Shell); any use outside the two subclass callbacks sees
   * null.
   */
  protected MnemonicAssigner layout;

  protected abstract @NotNull Control createContent(final @NotNull Composite parent);

  protected abstract void fillContent(final @NotNull DialogButtonBuilder dialog);

  /**
   * Grid of three columns (margin, grow, margin) and five rows: margin, growing content row,
   * narrow gap, button row sized to its content, margin. Content goes to row 1 and the button
   * panel to row 3, both in the middle column.
   */
  public static void layoutPair(final @NotNull Control dialogContent, final @NotNull Control panel, final @NotNull Composite container)
  {
    LayoutMetrics metrics = LayoutMetrics.getInstance();
    EdgeInsets contentInsets = metrics.getDialogInsets();
    GridBuilder layout = GridBuilder.forComposite(container);
    layout.addColumn(contentInsets.top);
    layout.addGrowColumn();
    layout.addColumn(contentInsets.bottom);
    layout.addRow(contentInsets.left);
    layout.addGrowRow();
    layout.addRow(metrics.getNarrowMargin());
    layout.addRow();
    layout.addRow(contentInsets.right);
    layout.place(dialogContent, 1, 1);
    layout.place(panel, 3, 1);
  }

  protected AbstractFormDialog(int id, final @NotNull DialogOwner parent)
  {
    super(id, parent);
  }

  @Override
  protected void createContent(final @NotNull Shell shell)
  {
    // Created before the callbacks so they can register controls, and finished only after both
    // have run, so it sees every control.
    this.layout = MnemonicAssigner.create();
    Composite area = ClientAreaWrapper.wrap(shell);
    Control content = this.createContent(area);
    Control buttons = this.buildControls(area);
    layoutPair(content, buttons, area);
    this.layout.finish();
    this.layout = null;
  }

  /**
   * Hands a fresh builder to fillContent and returns the builder's left control, which becomes the
   * button row's content; the result may be null.
   */
  protected final @Nullable Control buildControls(final Composite container)
  {
    DialogButtonBuilder builder = new DialogButtonBuilder(container);
    this.fillContent(builder);
    return builder.getLeftControl();
  }
}
