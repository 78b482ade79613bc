/*
 * Supplies a mail action with its recipient, subject and attachment, read from the bug report
 * dialog's email, version and log file fields.
 */
package nortania;

import java.io.File;

final class BugReportDialog2 extends MailToAction
{

  private BugReportDialog dialog;

  BugReportDialog2( BugReportDialog dialog, BugReportOptions progressMonitor ) {
    super( progressMonitor );
    this.dialog = dialog;
  }

  @Override
  protected final String getAddress() {
    return dialog.email;
  }

  @Override
  protected final String getSubject() {
    // The subject joins the product name and the dialog's version with a space.
    return "Bug report for "+ GuiUtils.getProductName() + " " + dialog.version;
  }

  @Override
  protected final File getAttachment() {
    return dialog.logFile;
  }

}
