package nortania;

/**
 * Runs on the SWT thread once the bug report has been handled in the background, and puts the
 * dialog back into the state ReportBugAction changed before sending, unless it is gone by then.
 */
final class LoadFinishedHandler implements Runnable
{
  private final BackgroundLoader loader;

  LoadFinishedHandler(final BackgroundLoader loader)
  {
    this.loader = loader;
  }

  @Override
  public final void run()
  {
    final BugReportDialog dialog = this.loader.owner.owner;
    // The user may have closed the dialog while the report was sent, and touching a disposed SWT
    // widget throws.
    if (!dialog.isDisposed())
      BugReportDialog.setFieldsEnabled(dialog, true);
  }
}
