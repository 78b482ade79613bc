/*
 * Once the find dialog closes with its primary result, stores the finder the dialog built on the
 * controller. It then runs one search on the host's current view. The shared busy flag skips the
 * search if one is already running.
 */
package nortania;

final class FindDialogClosedTask extends ResultDispatcher
{
  private FindTextPage dialog;
  private FindReplaceController controller;

  FindDialogClosedTask(FindReplaceController controller, FindTextPage dialog)
  {
    super();
    this.controller = controller;
    this.dialog = dialog;
  }

  @Override
  protected final void onPrimary()
  {
    controller.finder = dialog.getFinder();
    if (!controller.busy)
    {
      controller.busy = true;
      try
      {
        final MergeTextView view = (MergeTextView)GuiUtils.requireNotNull(controller.host.getView());
        // Passing true searches in the finder's own direction, since TextFinder.find compares this
        // flag with its backward setting.
        controller.finder.find(view, true, new FindDialogCallback(controller));
      }
      finally
      {
        controller.busy = false;
      }
    }
  }
}
