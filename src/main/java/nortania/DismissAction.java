/*
 * Runs the owning dialog's dismiss() when the OK action fires.
 */
package nortania;

final class DismissAction extends Action2
{
  private AbstractActionDialog owner;

  DismissAction(AbstractActionDialog owner)
  {
    this.owner = owner;
  }

  @Override
  protected final void performAction()
  {
    this.owner.dismiss();
  }
}
