/*
 * Places a subclass-built control in the shell's client area, with no form button bar of its own.
 * One branch gives the control inset margins only. The other adds a single Close button below it,
 * using the same layout as AbstractFormDialog. The Close button reports CANCEL with result -1 and
 * becomes the default button.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.EdgeInsets;
import com.miratra.sync.gui.LayoutMetrics;

public abstract class AbstractControlDialog extends BaseDialog2
{
  /**
   * Subclasses build their control inside the given composite; it ends up in the middle, growing
   * cell of the grid.
   */
  protected abstract @NotNull Control createContent(final @NotNull Composite parent);

  protected AbstractControlDialog(int id, final @NotNull DialogOwner parent)
  {
    super(2144, parent);
  }

  @Override
  protected final void createContent(final @NotNull Shell shell)
  {
    final Composite area = ClientAreaWrapper.wrap(shell);
    Control content = this.createContent(area);
    // on macOS a sheet-less dialog gets no close button
    if (Platform.isMacOs() && (this.getShell().getStyle() & 268435456) == 0)
    {
      // Three columns by three rows, with fixed inset margins around one growing cell; the content
      // at (1, 1) takes all spare space.
      EdgeInsets spacing = LayoutMetrics.getInstance().getDialogInsets();
      GridBuilder layout = GridBuilder.forComposite(area);
      layout.addColumn(spacing.top);
      layout.addGrowColumn();
      layout.addColumn(spacing.bottom);
      layout.addRow(spacing.left);
      layout.addGrowRow();
      layout.addRow(spacing.right);
      layout.place(content, 1, 1);
    } else
    {
      // Otherwise one Close button is added and made default; its builder's left control is placed
      // in the button row under the content.
      DialogButtonBuilder builder = new DialogButtonBuilder(area);
      final Button closeButton = builder.addButton(new CloseDialogTask(this, DialogStrings.getClose(), -1), DialogResult.CANCEL);
      this.setDefaultButton(closeButton);
      AbstractFormDialog.layoutPair(content, builder.getLeftControl(), area);
    }

  }
}
