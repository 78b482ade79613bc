/*
 * Repeats a search in the direction fixed at construction, using the finder held by the shared
 * controller. With no finder yet it falls back to controller.perform(); otherwise it searches the
 * host's current view.
 */
package nortania;

final class DirectionalFindAction extends Action2
{
  private boolean forward;
  private FindReplaceController controller;

  DirectionalFindAction(FindReplaceController controller, boolean forward)
  {
    super();
    this.controller = controller;
    this.forward = forward;
  }

  @Override
  protected final boolean computeEnabled()
  {
    // A view must exist, because performAction casts the host view after requireNotNull.
    return super.computeEnabled() && controller.host.getView() != null;
  }

  @Override
  protected final void performAction()
  {
    if (controller.finder == null)
    {
      controller.perform();
    }
    else if (!controller.busy)
    {
      controller.busy = true;
      try
      {
        final MergeTextView view = (MergeTextView)GuiUtils.requireNotNull(controller.host.getView());
        controller.finder.find(view, forward, new FindDialogCallback(controller));
      }
      finally
      {
        // Cleared in finally so a failing search cannot leave the busy flag set and block later
        // searches.
        controller.busy = false;
      }
    }
  }
}
