/*
 * Closes the given dialog with the result fixed at construction. setCloseable switches both the
 * button's enabled state, through computeEnabled, and whether performAction closes anything.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Button action that closes its dialog with a fixed result; it is disabled while not closeable.
 */
public final class CloseDialogTask extends Action2
{
  private final BaseDialog2 dialog;
  private final int result;
  private boolean closeable = true;

  public CloseDialogTask(final @NotNull BaseDialog2 dialog, final String name, final int result)
  {
    super(name);
    if (dialog == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    this.dialog = dialog;
    this.result = result;
  }

  public final boolean isCloseable()
  {
    return this.closeable;
  }

  public final void setCloseable(final boolean closeable)
  {
    this.closeable = closeable;
    // Makes the base class read computeEnabled again, so the button follows the new flag at once.
    this.updateEnabled();
  }

  @Override
  protected final boolean computeEnabled()
  {
    return this.closeable;
  }

  @Override
  protected final void performAction()
  {
    // Checked again here, so an invocation that gets past the enabled state still leaves the
    // dialog open.
    if (this.closeable)
      this.dialog.close(this.result);
  }
}
