/*
 * Each time the action runs, it opens a new SettingsDialog2 for the given controller, with a
 * DialogCloseCallback that calls the controller's onClose on the primary result.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class OpenSettingsAction extends Action2
{
	public OpenSettingsAction(@NotNull final SettingsController controller, @NotNull final DialogOwner owner)
	{
		if (null == controller)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		if (null == owner)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

		this.controller = controller;
		this.owner = owner;
	}

	@Override
	protected final void performAction()
	{
		final SettingsDialog2 dialog = new SettingsDialog2(this.controller, this.owner);
		dialog.show(new DialogCloseCallback(this));
	}

	/**
	 * Package-private so DialogCloseCallback can reach it.
	 */
	final SettingsController controller;
	private final DialogOwner owner;
}
