/*
 * Action behind the bug report dialog's button: it stays enabled while the e-mail field is empty
 * or passes a rough shape check, and when run it disables the dialog's fields and hands the report
 * to the dialog's executor.
 */
package nortania;

final class ReportBugAction extends Action2
{
    final BugReportDialog owner;

    public ReportBugAction(final BugReportDialog dialog)
    {
        super("Report Bug"); //$NON-NLS-1$
        this.owner = dialog;
    }

    @Override
    protected final boolean computeEnabled()
    {
        final String email = this.owner.emailField.getValueOrNull();
        if (email == null)
        {
            // Allow empty email address
            return true;
        }

        // Make _very_ simple check that e-mail address is kind of OK.
        if (email.indexOf(' ') >= 0)
        {
            return false;
        }

        final int at = email.indexOf('@');
        // The '@' must not be first and at least two characters must follow it, so "a@b" is
        // rejected while "a@bc" passes this step.
        if ((at <= 0) || (at >= email.length() - 2))
        {
            return false;
        }

        final int dot = email.indexOf('.', at);
        if ((dot <= 0) || (dot >= email.length() - 2))
        {
            return false;
        }

        final int atLast = email.lastIndexOf('@');
        if (atLast != at)
        {
            return false;
        }

        return true;
    }

    @Override
    protected final void performAction()
    {
        final String email = this.owner.emailField.getValueOrNull();
        final String steps = this.owner.stepsField.getValue();
        // Fields are disabled before the background task starts, so the values read just above
        // cannot change while the report is sent.
        BugReportDialog.setFieldsEnabled(this.owner, false);

        this.owner.sink.execute(new BackgroundLoader(this, email, steps));
    }
}
