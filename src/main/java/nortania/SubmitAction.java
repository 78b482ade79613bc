/*
 * Runs SurveyDialog.access$000 with true; SurveySubmitListener passes false for the same dialog.
 */
package nortania;

/**
 * Sends the survey answers.
 */
final class SubmitAction extends Action2 {
    private SurveyDialog dialog;

    SubmitAction(SurveyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected final void performAction() {
        SurveyDialog.access$000(this.dialog, true);
    }
}
