package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the result of a closed survey dialog. A submitted or skipped survey is recorded as
 * known, so it is not offered again; "Remind me Later" (result 2 without a submission) records
 * nothing.
 */
final class SurveyCustomizer implements ResultCallback {
  private final SurveyDialog dialog;
  private final FileCompareIcons settings;
  private final MergeLayout survey;

  SurveyCustomizer(@NotNull final SurveyDialog dialog, @NotNull final FileCompareIcons settings, @NotNull final MergeLayout survey) {
    this.dialog = dialog;
    this.settings = settings;
    this.survey = survey;
  }

  @Override
  public void onResult(final int result) {
    // A skip closes with a result other than 2, so it is recorded like a submission. Only an
    // unsubmitted result of 2 leaves the survey to be offered again.
    if (this.dialog.isSubmitted() || result != 2) {
      this.settings.getSettings().addKnownSurvey(this.survey.getTitle());
    }
  }
}
