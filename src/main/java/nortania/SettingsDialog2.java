/*
 * Hosts a panel built by the controller in a dialog titled "Settings", with an extra checkbox
 * labelled by DialogStrings.getMakeDefaultLabel. The controller gets onApply when the shell is
 * configured and createControl then applySettings when the content is built. On dismiss it gets
 * onReset, then setEnabled with the checkbox state.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public final class SettingsDialog2 extends AbstractActionDialog
{
	public SettingsDialog2(@NotNull final SettingsController controller, @NotNull final DialogOwner owner)
	{
		super(268437600, owner);

		if (null == controller)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		if (null == owner)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

		this.controller = controller;

		this.setTitle("Settings");
	}

	@NotNull
	@Override
	protected final Control createContent(@NotNull final Composite parent)
	{
		if (null == parent)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		final Control panelControl = this.controller.createControl(parent);

		// Runs after createControl, so the panel's controls exist by the time the layout assigner
		// reaches them.
		this.controller.applySettings(this.layout);

		if (null == panelControl)
			throw new IllegalStateException("@NotNull method must not return null");

		return panelControl;
	}

	@Override
	protected final void configureShell(@NotNull final Shell shell)
	{
		if (null == shell)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		super.configureShell(shell);
		// Called after super.configureShell, so the inherited shell setup is already done.
		this.controller.onApply();
	}

	@Override
	protected final void fillContent(@NotNull final DialogButtonBuilder builder)
	{
		if (null == builder)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

		// Added before the inherited buttons, and registered with the same layout that
		// applySettings later receives.
		this.settingsButton = builder.addCheckBox(DialogStrings.getMakeDefaultLabel());

		this.layout.addButton(this.settingsButton);

		super.fillContent(builder);
	}

	@Override
	protected final void dismiss()
	{
		// The null check covers a dismiss before fillContent has run; the state is read before
		// super.dismiss().
		final boolean isSettings = null != this.settingsButton && this.settingsButton.getSelection();

		this.controller.onReset();
		this.controller.setEnabled(isSettings);

		super.dismiss();
	}

	private final SettingsController controller;
	private Button settingsButton;
}
