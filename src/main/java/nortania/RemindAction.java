package nortania;

/**
 * Closes the survey so that it is offered again later.
 */
final class RemindAction extends Action2 {
    private SurveyDialog dialog;

    /**
     * Holds the dialog so that performAction can close it.
     */
    RemindAction(SurveyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected final void performAction() {
        SurveyDialog.access$100(this.dialog, 2);
    }
}
