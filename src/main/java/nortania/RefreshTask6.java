/*
 * Re-enables the bug report dialog's fields, unless that dialog has already been disposed by the
 * time the task runs.
 */
package nortania;

final class RefreshTask6 implements Runnable
{
	RefreshTask6(final BackgroundLoader owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		if (this.owner.owner.owner.isDisposed())
		{
			return;
		}

		BugReportDialog.setFieldsEnabled(this.owner.owner.owner, true);
	}

	private BackgroundLoader owner;
}
