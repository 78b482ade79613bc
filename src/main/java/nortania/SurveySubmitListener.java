package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Visited on the SWT thread once the survey has been submitted: the dialog, if still open, is marked
 * submitted and closed as confirmed.
 */
final class SurveySubmitListener implements ActionVisitor
{
  private final SurveyDialog dialog;

  SurveySubmitListener(final @NotNull SurveyDialog dialog, final @NotNull DialogOwner owner)
  {
    this.dialog = dialog;
  }

  @Override
  public final void visit(final DialogOwner owner)
  {
    // The user may have closed the dialog while the submission ran, and then there is nothing left
    // to close.
    if (!this.dialog.isDisposed())
      SurveyDialog.access$000(this.dialog, false);
  }
}
