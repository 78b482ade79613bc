/*
 * An always-applicable action that calls copy on the view with the current selection.
 */
package nortania;

public final class ForwardStepCommand extends SelectionAwareAction
{
  public ForwardStepCommand(DiffViewController host)
  {
    super(host);
  }

  @Override
  protected final boolean isApplicable(MergeTextView view)
  {
    return true;
  }

  @Override
  protected final void process(MergeTextView view)
  {
    view.copy();
  }
}
