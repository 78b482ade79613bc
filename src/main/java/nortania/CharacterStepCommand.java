/*
 * An action that cuts the view's current selection, applicable only while the view uses character
 * granularity.
 */
package nortania;

public final class CharacterStepCommand extends SelectionAwareAction
{
  public CharacterStepCommand(DiffViewController host)
  {
    super(host);
  }

  @Override
  protected final boolean isApplicable(MergeTextView view)
  {
    return view.getGranularity() == DiffGranularity.CHARACTERS;
  }

  @Override
  protected final void process(MergeTextView view)
  {
    view.cut();
  }
}
