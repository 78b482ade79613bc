/*
 * Forwards a dialog's primary result to the owning action's settings controller by calling its
 * onClose.
 */
package nortania;

final class DialogCloseCallback extends ResultDispatcher
{
	DialogCloseCallback(final OpenSettingsAction owner)
	{
		this.owner = owner;
	}

	@Override
	protected final void onPrimary()
	{
		this.owner.controller.onClose();
	}

	private OpenSettingsAction owner;
}
